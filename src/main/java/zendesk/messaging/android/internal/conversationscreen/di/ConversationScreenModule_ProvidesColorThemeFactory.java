/*
 * Supplies a ColorTheme by calling ConversationScreenModule.providesColorTheme with a Context and
 * MessagingSettings taken from their providers. Each get() call asks both providers again and
 * calls the module method again, so this factory keeps no instance of its own. Any reuse of a
 * theme depends on how those providers and the surrounding component are set up.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.android.messaging.model.ColorTheme;
import zendesk.android.messaging.model.MessagingSettings;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConversationScreenModule_ProvidesColorThemeFactory implements Factory<ColorTheme> {
  public final ConversationScreenModule module;

  public final Provider<Context> contextProvider;

  public final Provider<MessagingSettings> settingsProvider;

  public ConversationScreenModule_ProvidesColorThemeFactory(ConversationScreenModule module,
      Provider<Context> contextProvider, Provider<MessagingSettings> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ConversationScreenModule_ProvidesColorThemeFactory create(ConversationScreenModule module,
      Provider<Context> contextProvider, Provider<MessagingSettings> settingsProvider) {
    return new ConversationScreenModule_ProvidesColorThemeFactory(module, contextProvider, settingsProvider);
  }

  public static ColorTheme providesColorTheme(ConversationScreenModule instance, Context context,
      MessagingSettings settings) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a
    // missing theme fails here during injection instead of later where the theme is used.
    return Preconditions.checkNotNullFromProvides(instance.providesColorTheme(context, settings));
  }

    @Override
    public ColorTheme get() {
        return providesColorTheme(module, contextProvider.get(), settingsProvider.get());
    }
}

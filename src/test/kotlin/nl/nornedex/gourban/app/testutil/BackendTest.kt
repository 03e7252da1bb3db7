package nl.nornedex.gourban.app.testutil

import android.app.Application
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.di.appModule
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** One backend stand-in per test JVM; nornedex.backend.url points the app at it. */
object Backend {
    /**
     * The delegate is lazy: the first read starts the server and sets the property, and later
     * reads in the same JVM reuse it.
     */
    val server: BackendServer by lazy {
        BackendServer.start().also { System.setProperty("nornedex.backend.url", it.baseUrl) }
    }
}

/** Starts the app's Koin graph (appModule) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class BackendTest {
    protected val server: BackendServer get() = Backend.server

    @Before
    fun startApp() {
        server
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(appModule)
        }
    }

    @After
    fun stopApp() = stopKoin()

    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** A fresh phone number, so each test has its own user and code timer. */
    protected fun newPhone() = "+316" + (10_000_000..99_999_999).random()

    protected fun signIn(phone: String = newPhone()): String = runBlocking {
        val users = get<UserRepository>()
        users.requestPhoneVerificationCode(phone, 2)
        // The !! throws when the server recorded no code for this phone.
        users.signInPhone(phone, server.phoneCode(phone)!!)
        phone
    }
}

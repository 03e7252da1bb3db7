/*
 * Drives a phone-number and social sign-in screen for both login and registration, exposing
 * Compose state that the UI reads and writes. The screen moves from START to PHONE_NUMBER to
 * VERIFICATION_CODE through the show methods, and each of them logs an analytics event only in the
 * REGISTRATION flow. Requesting a code checks the number, gets a billable branch id using the
 * location client, and sends the number prefixed with the selected country code. It then starts a
 * 60-second resend timer. Code or social sign-in ends by setting navigateToMap for LOGIN or
 * navigateToRegistration for REGISTRATION. A non-null timer blocks both a restart and a resend.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import android.content.Context
import android.os.CountDownTimer

import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.location.FusedLocationProviderClient

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import nl.nornedex.gourban.app.data.network.model.user.Socials
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.CountryUtil
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.ValidationUtil

class AuthenticationViewModel(
 context: Context,
 val authenticationFlow: AuthenticationFlow,
 private val branchRepository: BranchRepository,
 private val userRepository: UserRepository,
 private val fusedLocationProviderClient: FusedLocationProviderClient,
 private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase
) : BaseViewModel() {

 val authenticationScreenState = mutableStateOf(AuthenticationScreenState.START)

 val isRequestPhoneVerificationCodeLoading = mutableStateOf(false)
 val isSignUpPhoneLoading = mutableStateOf(false)

 val phoneNumber = mutableStateOf("")
 val phoneNumberFieldValidationState = mutableStateOf(FieldValidationState.VALID)

 val selectedCountry = mutableStateOf(CountryUtil.defaultCountry(context))

 val code = mutableStateOf("")
 val codeFieldValidationState = mutableStateOf(FieldValidationState.VALID)

 /**
  * Null while no countdown runs; otherwise whole seconds left, truncated by toSeconds, so 59999 ms
  * shows as 59.
  */
 val resendCountdown = mutableStateOf<Long?>(null)
 /**
  * Non-null exactly while a countdown runs; onFinish and cancelTimer clear it, which re-enables
  * resending.
  */
 private var timer: CountDownTimer? = null

 val navigateToMap = mutableStateOf(false)
 val navigateToRegistration = mutableStateOf(false)

 /**
  * Sets START again so that the registration-opened event is logged when the model is created in
  * the REGISTRATION flow.
  */
 init {
  showStartComponent()
 }

 fun cancelTimer() {
  resendCountdown.value = null
  timer?.cancel()
  timer = null
 }

 /**
  * Editing resets the field to VALID, so a shown error clears as soon as the user types.
  */
 fun onCodeValueChanged(value: String) {
  code.value = value
  codeFieldValidationState.value = FieldValidationState.VALID
 }

 fun onCreateAccountClicked() {
  registrationAnalyticsUseCase.registrationCreateAccount()
  showPhoneNumberState()
 }

 fun onPhoneNumberValueChanged(value: String) {
  phoneNumber.value = value
  phoneNumberFieldValidationState.value = FieldValidationState.VALID
 }

 /**
  * Passing resend = true keeps the screen on verification and skips the continue event.
  */
 fun onResendClicked() {
  if (timer == null) {
   registrationAnalyticsUseCase.registrationPhoneNumberVerificationResendCode()
   requestPhoneVerificationCode(resend = true)
  }
 }

 fun showPhoneNumberState() {
  authenticationScreenState.value = AuthenticationScreenState.PHONE_NUMBER
  if (authenticationFlow == AuthenticationFlow.REGISTRATION) registrationAnalyticsUseCase.onRegistrationPhoneNumberOpened()
 }

 fun showStartComponent() {
  authenticationScreenState.value = AuthenticationScreenState.START
  if (authenticationFlow == AuthenticationFlow.REGISTRATION) registrationAnalyticsUseCase.onRegistrationOpened()
 }

 fun showVerificationState() {
  authenticationScreenState.value = AuthenticationScreenState.VERIFICATION_CODE
  if (authenticationFlow == AuthenticationFlow.REGISTRATION) registrationAnalyticsUseCase.onRegistrationPhoneVerificationOpened()
 }

 // Counts down 60 seconds, publishing the remaining seconds, before a new code may be requested
 fun startTimer() {
  // The guard prevents two overlapping countdowns from writing resendCountdown.
  if (timer == null) {
   timer = object : CountDownTimer(60000L, 1000L) {
    override fun onFinish() {
     timer = null
     resendCountdown.value = null
    }

    override fun onTick(millisUntilFinished: Long) {
     resendCountdown.value = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
    }
   }.also {
    it.start()
   }
  }
 }

 fun onClickCountrySelector() {
  registrationAnalyticsUseCase.registrationPhoneNumberCountrySelector()
 }

 fun onClickFacebookButton() {
  registrationAnalyticsUseCase.registrationWithFacebook()
 }

 fun onClickGoogleButton() {
  registrationAnalyticsUseCase.registrationWithGoogle()
 }

 /**
  * LOGIN signs in and opens the map, REGISTRATION signs up with a branch id and opens
  * registration, and any other flow does nothing.
  */
 fun onSocialLoginSuccess(token: String, social: Socials) {
  runAsync {
   when (authenticationFlow) {
    AuthenticationFlow.LOGIN -> {
     userRepository.signInWithSocial(token, social)
     navigateToMap.value = true
    }
    AuthenticationFlow.REGISTRATION -> {
     val branchId = branchRepository.getBillableBranchId(fusedLocationProviderClient)
     userRepository.signUpWithSocial(token, branchId, social)
     navigateToRegistration.value = true
    }
    else -> Unit
   }
  }
 }

 fun requestPhoneVerificationCode(resend: Boolean = false) {
  runAsync(isRequestPhoneVerificationCodeLoading) {
   phoneNumberFieldValidationState.value = ValidationUtil.validateEmpty(phoneNumber.value)
   // An invalid number stops before any network call, leaving the error state for the UI to show.
   if (phoneNumberFieldValidationState.value != FieldValidationState.VALID) return@runAsync

   val branchId = branchRepository.getBillableBranchId(fusedLocationProviderClient)
   // The full number is "+", the country code and the typed digits, e.g. code 31 and "123456789"
   // give "+31123456789".
   userRepository.requestPhoneVerificationCode(
    "+${selectedCountry.value.countryCode}${phoneNumber.value}",
    branchId
   )
   // CountDownTimer delivers ticks through a Handler on the creating thread's Looper, so it is
   // created on the main dispatcher.
   withContext(Dispatchers.Main) {
    startTimer()
   }
   // On a resend the user is already on the verification screen.
   if (!resend) {
    registrationAnalyticsUseCase.registrationPhoneNumberContinue()
    showVerificationState()
   }
  }
 }

 fun signInPhone() {
  runAsync(isSignUpPhoneLoading) {
   // This event is logged before validation, so it also fires for an invalid code.
   registrationAnalyticsUseCase.registrationPhoneNumberVerificationContinue()
   codeFieldValidationState.value = ValidationUtil.validateValidationCode(code.value)
   if (codeFieldValidationState.value != FieldValidationState.VALID) return@runAsync

   userRepository.signInPhone(
    "+${selectedCountry.value.countryCode}${phoneNumber.value}",
    code.value
   )
   // Any other flow leaves both navigation flags false.
   if (authenticationFlow == AuthenticationFlow.LOGIN) navigateToMap.value = true
   else if (authenticationFlow == AuthenticationFlow.REGISTRATION) navigateToRegistration.value = true
  }
 }
}

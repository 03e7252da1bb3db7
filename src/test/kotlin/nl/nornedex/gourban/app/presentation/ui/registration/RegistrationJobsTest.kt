package nl.nornedex.gourban.app.presentation.ui.registration

import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.presentation.ui.driverslicense.verification.DriversLicenseVerificationViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.Nationality
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.address.RegistrationAccountAddressViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.dateofbirth.RegistrationAccountDateOfBirthViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.email.RegistrationAccountEmailViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.name.RegistrationAccountFullNameViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.phonenumber.RegistrationAccountPhoneNumberViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid.RegistrationAccountNationalityViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid.RegistrationAccountTurkishIdViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.loading.RegistrationDriversLicenseLoadingViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.PaymentType
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentViewModel
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialViewModel
import nl.nornedex.gourban.app.utils.DateTimeUtil
import nl.nornedex.gourban.app.utils.FieldValidationState.EMPTY
import nl.nornedex.gourban.app.utils.FieldValidationState.INVALID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 10-24 (registration chapters) through their ViewModels against the backend stand-in. */
class RegistrationJobsTest : RegistrationTestBase() {
    @Test
    fun `10 full name - empty names rejected, names saved, Amsterdam skips the Turkish pages`() {
        signIn()
        val ch = chapters()
        assertEquals(0, ch.currentPage.value)
        val vm = RegistrationAccountFullNameViewModel(get(), get())
        val next = vm.navigateToNextPageEvent.counter()
        vm.onClickContinue(ch.user.value)
        waitFor("validation") { vm.firstNameFieldValidationState.value == EMPTY }
        assertEquals(EMPTY, vm.lastNameFieldValidationState.value)
        vm.onFirstNameValueChanged("Jan"); vm.onLastNameValueChanged("Jansen")
        vm.onClickContinue(ch.user.value)
        waitFor("saved") { next[0] == 1 }
        assertEquals("Jansen", serverUser().lastName)
        assertEquals(3, ch.next())
    }

    @Test
    fun `11 12 Istanbul - nationality and Turkish identity check`() {
        at(41.037, 28.985)
        signInAt(601)
        val ch = chapters()
        assertTrue(ch.isTurkeyAsBillableBranch.value)
        assertEquals(1, ch.currentPage.value)
        val nat = RegistrationAccountNationalityViewModel(get(), get())
        val natNext = nat.navigateToNextPageEvent.counter()
        nat.setSelectedItem(Nationality.TURKISH)
        ch.onNationalityChosen(Nationality.TURKISH)
        nat.onClickContinue()
        waitFor("nationality") { natNext[0] == 1 }
        assertEquals("turkish", serverUser().customProperties?.nationality)
        assertEquals(2, ch.next())

        val id = RegistrationAccountTurkishIdViewModel(get(), get())
        val idNext = id.navigateToNextPageEvent.counter()
        settle()
        id.onFirstNameValueChanged("Ayşe"); id.onLastNameValueChanged("Yılmaz")
        id.onDateOfBirthValueChanged(DateTimeUtil.parseDateStringToLocaleDate("1990-05-12"))
        id.onTurkishNationalNumberValueChanged("12345")
        id.onClickContinue()
        waitFor("malformed id") { id.turkishNationalNumberFieldValidationState.value == INVALID }
        id.onTurkishNationalNumberValueChanged("38492057110")
        id.onLastNameValueChanged("Demir")
        id.onClickContinue()
        waitFor("rejected") { id.errorVisible.value }
        id.hideError()
        id.onLastNameValueChanged("Yılmaz")
        id.onClickContinue()
        waitFor("verified") { idNext[0] == 1 }
        assertEquals("38492057110", serverUser().customProperties?.turkishIdentityNumber)
        assertEquals("1990-05-12", serverUser().birthdate)
    }

    @Test
    fun `14 date of birth - empty, under 16 and unticked disclaimer rejected`() {
        signIn()
        val vm = RegistrationAccountDateOfBirthViewModel(get(), get(), fused)
        val next = vm.navigateToNextPageEvent.counter()
        vm.onClickContinue()
        waitFor("empty") { vm.dateOfBirthFieldValidationState.value == EMPTY }
        assertTrue(vm.showAgeDisclaimerNotAcceptedError.value)
        vm.onDateOfBirthValueChanged(birth(15))
        vm.onAgeDisclaimerCheckedChange(true)
        vm.onClickContinue()
        waitFor("too young") { vm.dateOfBirthFieldValidationState.value == INVALID }
        vm.onDateOfBirthValueChanged(DateTimeUtil.parseDateStringToLocaleDate("1990-05-12"))
        vm.onClickContinue()
        waitFor("saved") { next[0] == 1 }
        assertEquals("1990-05-12", serverUser().birthdate)
    }

    @Test
    fun `15 phone number - empty rejected, number saved with country code`() {
        signIn()
        val vm = RegistrationAccountPhoneNumberViewModel(app, get(), get())
        val next = vm.navigateToNextPageEvent.counter()
        vm.onClickContinue()
        waitFor("empty") { vm.phoneNumberFieldValidationState.value == EMPTY }
        val number = "6" + (10_000_000..99_999_999).random()
        vm.onPhoneNumberValueChanged(number)
        vm.onClickContinue()
        waitFor("saved") { next[0] == 1 }
        assertEquals("+" + vm.selectedCountry.value.countryCode + number, serverUser().phone)
    }

    @Test
    fun `16 e-mail - empty and invalid rejected, newsletter saved, address in use opens the dialog`() {
        signIn()
        val ch = chapters()
        val vm = RegistrationAccountEmailViewModel(get(), get())
        val next = vm.navigateToNextPageEvent.counter()
        vm.onClickContinue()
        waitFor("empty") { vm.emailFieldValidationState.value == EMPTY }
        vm.onEmailValueChanged("not-an-address")
        vm.onClickContinue()
        waitFor("invalid") { vm.emailFieldValidationState.value == INVALID }
        val mail = "reg${(1000..9999).random()}@example.org"
        vm.onEmailValueChanged(mail); vm.onReceiveNewsletterCheckedChange(true)
        vm.onClickContinue()
        waitFor("saved") { next[0] == 1 }
        assertEquals(mail, serverUser().email)
        assertEquals(true, serverUser().receiveNewsletter)

        signIn()
        val other = RegistrationAccountEmailViewModel(get(), get())
        other.onEmailValueChanged(mail)
        other.onClickContinue()
        waitFor("in use") { other.errorVisible.value }
        assertEquals("U141.3", (other.error.value as NorneDexException).errorCode)
        ch.onShowErrorEmailAlreadyInUseDialog()
        assertTrue(ch.dialogEmailAlreadyInUse.value)
        val login = ch.redirectToLoginEvent.counter()
        ch.redirectToLogin()
        waitFor("login") { login[0] == 1 }
        assertNull(prefs.accessToken)
    }

    @Test
    fun `17 address - every empty field flagged, address saved`() {
        signIn()
        val vm = RegistrationAccountAddressViewModel(get(), get())
        val next = vm.navigateToNextPageEvent.counter()
        vm.onClickContinue()
        waitFor("empty") { vm.cityFieldValidationState.value == EMPTY }
        assertEquals(listOf(EMPTY, EMPTY, EMPTY), listOf(vm.postcodeFieldValidationState.value, vm.houseNumberFieldValidationState.value, vm.streetFieldValidationState.value))
        vm.onPostcodeValueChanged("1011 AB"); vm.onHouseNumberValueChanged("12")
        vm.onStreetValueChanged("Damrak"); vm.onCityValueChanged("Amsterdam")
        vm.onClickContinue()
        waitFor("saved") { next[0] == 1 }
        val user = serverUser()
        assertEquals(listOf("1011 AB", "Damrak 12", "Amsterdam"), listOf(user.postcode, user.street, user.city))
    }

    @Test
    fun `18 19 payment options, welcome package and bank - unpaid fails, paid succeeds`() {
        signIn()
        val ch = chapters()
        assertFalse(ch.pages.value[9].condition())
        ch.onAddBalancePressed()
        assertEquals(PaymentType.TOP_UP_BALANCE, ch.selectedPaymentType.value)
        assertTrue(ch.pages.value[9].condition() && ch.pages.value[10].condition() && ch.pages.value[11].condition())

        val pay = RegistrationPaymentViewModel(get(), get(), get(), get(), fused)
        waitFor("packages") { pay.packages.value.isNotEmpty() }
        pay.setSelectedPackage(pay.packages.value.first())
        pay.setSelectedPaymentMethod("ideal")
        waitFor("banks") { pay.banks.isNotEmpty() }
        pay.onClickBank(pay.banks.first().id)
        waitFor("redirect") { pay.redirectUrl.value != null }
        assertTrue(prefs.deepLinkRedirect.contains("packagePaymentRedirect="))
        val payment = server.openPayments().last()

        val failed = chapters(paid = "false")
        waitFor("failed dialog") { failed.dialogFailedBalanceTopUp.value }
        assertEquals(8, failed.currentPage.value)
        assertTrue(server.markPaid(payment))
        val paid = chapters(paid = "true")
        waitFor("success page") { paid.currentPage.value == 12 }
        assertEquals(PaymentType.TOP_UP_BALANCE, paid.selectedPaymentType.value)
        assertTrue(serverUser().hasPaymentMethodAddedOrPackagePurchased)
    }

    @Test
    fun `20 to 23 car - licence verification, review page, car-sharing sign-up`() {
        signIn()
        val ch = chapters(addSource = true)
        waitFor("success page") { ch.currentPage.value == 12 }
        assertEquals(13, ch.next())
        ch.onCarChosen()
        waitFor("licence page") { ch.currentPage.value == 14 }
        val dl = DriversLicenseVerificationViewModel(get(), get())
        val urls = dl.startGarsavexEvent.values()
        val done = dl.navigateToNextPageEvent.counter()
        dl.startVerification()
        waitFor("session") { urls.isNotEmpty() }
        assertTrue(urls.first().startsWith("http"))
        dl.onGarsavexCompleted()
        waitFor("done") { done[0] == 1 }
        assertEquals(15, ch.next())
        RegistrationDriversLicenseLoadingViewModel(get()).onClickContinue()
        assertEquals(16, ch.next())
        ch.next()
        assertTrue(ch.registrationCompleted.value)
    }

    @Test
    fun `20 22 scooter skips car sharing, bike skips the licence`() {
        signIn()
        val scooter = chapters(addSource = true)
        waitFor("success page") { scooter.currentPage.value == 12 }
        scooter.next()
        scooter.onScooterChosen()
        waitFor("licence page") { scooter.currentPage.value == 14 }
        assertEquals(15, scooter.next())
        scooter.next()
        assertTrue(scooter.registrationCompleted.value)

        val bike = chapters(addSource = true)
        waitFor("success page") { bike.currentPage.value == 12 }
        bike.next()
        bike.onBikeChosen()
        waitFor("completed") { bike.registrationCompleted.value }
    }

    @Test
    fun `24 onboarding tutorial at the end, then the map`() {
        signIn()
        val ch = chapters()
        val onboarding = ch.showOnboarding.counter()
        val map = ch.navigateToMap.counter()
        ch.showOnboarding()
        waitFor("onboarding") { onboarding[0] == 1 }
        assertTrue(TutorialViewModel(TutorialFlow.ONBOARDING).tutorialPages.value.isNotEmpty())
        ch.onOnboardingFinished()
        waitFor("map") { map[0] == 1 }
        assertTrue(prefs.onboardingFinished)
        ch.showOnboarding()
        waitFor("map again") { map[0] == 2 }
        assertEquals(1, onboarding[0])
    }
}

/*
 * Wraps the remote API for everything tied to the signed-in user: profile, phone and social
 * sign-in, payment sources, packages, subscriptions, terms and an ID check. Nearly every method
 * sends one request and passes any exception through the base repository's specificExceptionFor
 * before rethrowing it, sometimes with a phone-verification mapper built on this repository.
 * Sign-in calls store tokens in the shared preferences through saveAuthTokens, and isLoggedIn
 * reads them back. Flows that leave the app for a payment first store a deep-link redirect in the
 * preferences so the return can be routed. The last fetched or updated user is cached in memory.
 */
package nl.nornedex.gourban.app.data.repository.user

import adyen.com.adyencse.pojo.Card
import android.content.Context
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.statement.HttpResponse
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.time.ZonedDateTime
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.TurkeyIdVerificationApi
import nl.nornedex.gourban.app.data.network.model.auth.AuthResponseDTO
import nl.nornedex.gourban.app.data.network.model.auth.PhoneVerificationCodeRequestDTO
import nl.nornedex.gourban.app.data.network.model.auth.SignInPhoneRequestDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.AddPaymentSourceRequestDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PublicKeyRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.SignInSocialRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.Socials
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.buypackage.BuyPackageRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.buypackage.BuyPackageWithPaymentMethodRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.buypackage.BuyPackageWithoutBankRequestDTO
import nl.nornedex.gourban.app.data.repository.BaseRepository
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.data.repository.PhoneVerificationException
import nl.nornedex.gourban.app.data.repository.asNorneDexException
import nl.nornedex.gourban.app.data.repository.map.NETHERLANDS_BILLABLE_BRANCH
import nl.nornedex.gourban.app.domain.model.packages.PackageType
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.domain.model.paymentsource.toStringNames
import nl.nornedex.gourban.app.domain.model.subscription.Subscription
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.domain.model.terms.TermsAndConditions
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.TurkishCheckXMLMapper
import nl.nornedex.gourban.app.utils.error.CustomError
import nl.nornedex.gourban.app.utils.formatPrice

/**
 * Holds the cached user on top of the API client, the shared preferences, an Android context for
 * string resources and a separate ID-verification client.
 */
class UserRepository(
    private val norneDexApi: NorneDexApi,
    private val sharedPreferencesUtil: SharedPreferencesUtil,
    private val context: Context,
    private val turkeyIdVerificationApi: TurkeyIdVerificationApi,
) : BaseRepository() {


    /**
     * Set only by getUser and updateUser, so outside code sees the last profile the server
     * returned; clearing credentials in requestPhoneVerificationCode does not reset it.
     */
    var user: User? = null
        private set

    /**
     * With fromApi true it always refetches and overwrites the cache, and the elvis branch is then
     * skipped because user was just set. With fromApi false it returns the cache, fetching and
     * storing once only while the cache is null.
     */
    suspend fun getUser(fromApi: Boolean): User {
        return try {
            if (fromApi) user = norneDexApi.getUser().data.toDomain()
            user ?: norneDexApi.getUser().data.toDomain().also { user = it }
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    /**
     * The server's reply, not the request, becomes the new cached user.
     */
    suspend fun updateUser(updateUserRequestDTO: UpdateUserRequestDTO): User {
        return try {
            norneDexApi.updateUser(updateUserRequestDTO).data.toDomain().also { user = it }
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    // Maps the phone verification error codes to their specific exceptions, null when none matches.
    internal fun phoneVerificationExceptionMapper(errorCode: String, message: String): NorneDexException? {
        // Codes are matched with contains, so a code that only embeds one of these, such as a
        // prefixed form, still matches; the first matching branch wins.
        return when {
            errorCode.contains("U301") -> PhoneVerificationException.PhoneAlreadyVerifiedException(errorCode, message)
            errorCode.contains("U302") -> PhoneVerificationException.UserNoPhoneNumberException(errorCode, message)
            errorCode.contains("U303") -> PhoneVerificationException.ErrorSendingSmsException(errorCode, message)
            errorCode.contains("U304") -> PhoneVerificationException.InvalidPhoneNumberException(errorCode, message)
            errorCode.contains("U305") -> PhoneVerificationException.CodeExpiredException(errorCode, message)
            errorCode.contains("U306") -> PhoneVerificationException.CodeDoesNotMatchException(errorCode, message)
            else -> null
        }
    }

    suspend fun requestPhoneVerificationCode(phoneNumber: String, branchId: Int): HttpResponse {
        return try {
            // Stored tokens are wiped before the request, so starting phone verification signs the
            // device out even if the request then fails.
            sharedPreferencesUtil.clearCredentials()

            // Whole seconds since the epoch, for example 1700000000123 ms becomes 1700000000; the
            // same value is both hashed and sent, so they must stay identical.
            val time = System.currentTimeMillis() / 1000
            // The hash is sha256(apiKey + time + phone + apiKey)
            val toHash = "YOUR_API_KEY" + time + phoneNumber + "YOUR_API_KEY"
            val sha256 = toHash.sha256Hex()
            norneDexApi.requestPhoneVerificationCode(
                time = time,
                hash = sha256,
                PhoneVerificationCodeRequestDTO(phoneNumber, branchId)
            )

        } catch (ex: Exception) {
            // Phone-specific failures get a mapper built on this repository; other calls pass no
            // mapper.
            throw specificExceptionFor(ex, PhoneVerificationExceptionMapper(this))
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun String.sha256Hex(): String {
        // Hashes the UTF-8 bytes of the receiver, giving 32 bytes and so a 64-character lowercase
        // hex string.
        val bytes = MessageDigest.getInstance("SHA-256").digest(this.toByteArray())
        return bytes.joinToString("") { byte ->
            val hex = byte.toInt() and 0xFF
            val hexString = Integer.toHexString(hex)
            // Single digits are left-padded so every byte takes two characters, for example 10
            // gives "a" and then "0a".
            if (hexString.length == 1) "0$hexString" else hexString}
    }


    /**
     * On success the tokens in the response are persisted; nothing is returned to the caller.
     */
    suspend fun signInPhone(phoneNumber: String, code: String) {
        try {
            norneDexApi.signInPhone(SignInPhoneRequestDTO(phoneNumber, code))
                .data.saveAuthTokens()
        } catch (ex: Exception) {
            throw specificExceptionFor(ex, PhoneVerificationErrorMapper(this))
        }
    }

    /**
     * The branch id goes only into the sign-up request; the sign-in that follows sends just token
     * and provider name.
     */
    suspend fun signUpWithSocial(token: String, branchId: Int, social: Socials) {
        val request = SignInSocialRequestDTO(token, social.name, branchId)
        try {
            norneDexApi.signUpWithSocial(request)
            signInWithSocial(token, social)
        } catch (ex: Exception) {
            // An exception from either the sign-up or the sign-in after it lands here. Error code
            // AUTH204 leads to one more sign-in attempt, whose own failure propagates unmapped;
            // any other error is mapped and rethrown.
            when (ex.asNorneDexException()?.errorCode) {
                "AUTH204" -> signInWithSocial(token, social)
                else -> throw specificExceptionFor(
                    ex,
                    PhoneVerificationFailureMapper(this)
                )
            }
        }

    }

    suspend fun signInWithSocial(token: String, social: Socials) {
        try {
            norneDexApi.signInWithSocial(SignInSocialRequestDTO(token, social.name))
                .data.saveAuthTokens()
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    /**
     * A null groupId is passed through as is to the API.
     */
    suspend fun getPaymentSources(groupId: Int? = null): List<PaymentSource> {
        return try {
            norneDexApi.getPaymentSources(groupId).data.map { it.toDomain() }
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun removePaymentSource(sourceId: String, groupId: Int?): HttpResponse {
        return try {
            norneDexApi.removePaymentSource(sourceId, groupId)
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun setDefaultPaymentSource(sourceId: String, groupId: Int?): HttpResponse {
        return try {
            norneDexApi.setDefaultPaymentSource(sourceId, groupId)
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    /**
     * Both this and getRidePasses hit the same endpoint; the boolean flag picks the list and the
     * mapped package type must match it.
     */
    suspend fun getPackages(branchId: Int): List<RentalPackage> {
        return try {
            norneDexApi.getPackages(branchId, true).data.map { it.toDomain(PackageType.TOP_UP_PACKAGE) }
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun getRidePasses(branchId: Int): List<RentalPackage> {
        return try {
            norneDexApi.getPackages(branchId, false).data.map { it.toDomain(PackageType.RIDE_PASS) }
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun getSubscriptions(): List<Subscription> {
        return try {
            norneDexApi.getSubscriptions().data.map { it.toDomain() }
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun addPayPalPaymentSource(originFragment: String, businessAccountId: Int? = null): String? {
        val payMethod = PaymentSourceType.PAYPAL
        // The redirect is stored before the request, so it stays set even when fetching the PayPal
        // URL fails.
        sharedPreferencesUtil.deepLinkRedirect =
            originFragment + context.getString(R.string.addPayment_deeplink_ext, payMethod.toStringNames())
        return try {
            // Returns the URL the user must open to finish adding PayPal; it may be null.
            norneDexApi.getPayPalUrl(requestBody = PublicKeyRequestDTO(payMethod.toStringNames()), businessAccountId).data.url

        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun addCreditCardPaymentSource(
        card: Card,
        originFragment: String,
        businessAccountId: Int? = null
    ): String? {
        val payMethod = PaymentSourceType.CREDIT_CARD
        sharedPreferencesUtil.deepLinkRedirect =
            originFragment + context.getString(
                R.string.addPayment_deeplink_ext,
                payMethod.toStringNames()
            )
        try {
            val methodName = payMethod.toStringNames()
            // The public key is fetched for the same method name, and the card is encrypted with
            // it on the device so only the encrypted form is sent.
            val publicKey = fetchPublicKey(methodName)
            val encryptedCard = card.serialize(publicKey)
            val dto = AddPaymentSourceRequestDTO(methodName, encryptedCard)

            return norneDexApi.addPaymentSource(dto, businessAccountId).data.redirectToUrl
        } catch (_: NoTransformationFoundException) {
            return null
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    /**
     * Must run before isLoggedIn can report true; callers run it inside their try so failures here
     * are also mapped.
     */
    fun AuthResponseDTO.saveAuthTokens() {
        sharedPreferencesUtil.accessToken = accessToken
        // Expects an ISO date-time with zone or offset; an unparsable value throws and the access
        // token assigned just above stays stored.
        val expireDate = ZonedDateTime.parse(accessTokenExpireDate)
        // Stored as epoch milliseconds.
        sharedPreferencesUtil.accessTokenExpireDate = expireDate.toInstant().toEpochMilli()
        sharedPreferencesUtil.refreshToken = refreshToken
    }

    suspend fun checkTurkishId(
        firstName: String,
        lastName: String,
        yearBirth: String,
        turkishId: String
    ): Boolean {
        return try {
            val inputStream: InputStream = turkeyIdVerificationApi.verifyTurkishUser(
                firstName,
                lastName,
                yearBirth,
                turkishId
            )
            // The parsed reply decides the outcome: "true" passes, "false" means the details were
            // rejected, anything else including a missing value is a generic failure. The
            // CustomError thrown here is caught below and also goes through specificExceptionFor.
            when (TurkishCheckXMLMapper.parse(inputStream)) {
                "true" -> true
                "false" -> throw CustomError(
                    R.string.alert_error_turkish_id_rejected_title,
                    R.string.alert_error_turkish_id_rejected_message,
                    "Turkish ID check rejected"
                )
                else -> throw CustomError(
                    R.string.alert_error_turkish_id_generic_title,
                    R.string.alert_error_turkish_id_generic_message,
                    "Turkish ID check failed"
                )
            }
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    /**
     * The subscriptions on offer at a branch, by default the Dutch billable branch.
     */
    suspend fun getAvailableSubscriptions(branchId: Int = NETHERLANDS_BILLABLE_BRANCH): List<SubscriptionDetails> =
        getSubscriptionsByBranchId(branchId)

    /**
     * Details of a subscription by code: from the user's own subscriptions, else from the offer.
     */
    suspend fun getSubscriptionDetails(code: String): SubscriptionDetails? =
        getSubscriptions().firstOrNull { it.subscriptionDetails.code == code }?.subscriptionDetails
            ?: getAvailableSubscriptions().firstOrNull { it.code == code }

    suspend fun getSubscriptionsByBranchId(branchId: Int): List<SubscriptionDetails> {
        return try {
            norneDexApi.getSubscriptionsByBranchId(branchId).data.map { it.toDomain() }
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun buySubscriptionWithDefaultPaymentMethod(
        subscriptionCode: String,
    ) {
        try {
            norneDexApi.buySubscriptionWithDefaultPaymentMethod(subscriptionCode)
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun buyPackageWithDefaultPaymentMethod(
        branchId: Int,
        packageCode: String,
    ) {
        try {
            norneDexApi.buyPackageWithDefaultPaymentMethod(BuyPackageRequestDTO(branchId, packageCode))
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    /**
     * redirectUrlBase is a string resource id whose text prefixes the deep link; the package type
     * name and formatted price are appended so the return screen can show them.
     */
    suspend fun buyPackageWithOtherPaymentMethod(
        branchId: Int,
        rentalPackage: RentalPackage,
        paymentMethod: String,
        redirectUrlBase: Int,
        bankId: String? = null
    ): String? {
        sharedPreferencesUtil.deepLinkRedirect =
            context.getString(redirectUrlBase) + context.getString(
                R.string.buyPackage_deeplink_ext,
                rentalPackage.packageType.name,
                rentalPackage.value.formatPrice(rentalPackage.currency),
            )
        try {
            // With a bank id the bank-specific request is tried first; with none, or when it
            // returns no URL, the request without a bank is sent, so a bank id can cost two calls.
            if (bankId != null) {
                val url = norneDexApi.buyPackageWithOtherPaymentMethod(
                    BuyPackageWithPaymentMethodRequestDTO(
                        branchId = branchId,
                        packageCode = rentalPackage.code,
                        pushMethod = paymentMethod,
                        bankId = bankId
                    )
                ).data.url
                // Without a url from the bank payment, fall back to buying without a bank
                if (url != null) return url
            }
            // The URL from this reply is returned as is and may be null.
            return norneDexApi.buyPackageWithoutBank(
                BuyPackageWithoutBankRequestDTO(
                    branchId = branchId,
                    packageCode = rentalPackage.code,
                    pushMethod = paymentMethod,
                )
            ).data.url
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun cancelSubscription(
        code: String,
    ): HttpResponse {
        return try {
            norneDexApi.cancelSubscription(code)
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    /**
     * Unlike its neighbours it has no try, so when called on its own any failure reaches the
     * caller unmapped.
     */
    suspend fun fetchPublicKey(type: String): String {
        return norneDexApi.getPublicKey(PublicKeyRequestDTO(type)).data.publicKey
    }

    suspend fun getTermsAndConditions(branchId: Int): TermsAndConditions {
        return try {
            norneDexApi.getTermsAndConditions(branchId).data.termsAndConditions.toDomain()
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun acceptTermsAndConditions(branchId: Int, termsAndConditionsId: Int) {
        try {
            norneDexApi.acceptTermsAndConditions(branchId, termsAndConditionsId)
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    suspend fun reactivateSubscription(code: String): HttpResponse {
        return try {
            norneDexApi.reactivateSubscription(code)
        } catch (ex: Exception) {
            throw specificExceptionFor(ex)
        }
    }

    /**
     * True whenever an access token is stored; its expiry date is not checked.
     */
    val isLoggedIn: Boolean
        get() {
            return sharedPreferencesUtil.accessToken != null
        }

}

/*
 * Carries out user account operations against two backend services and returns each result as a
 * Flow of domain results. Most methods wrap a service call in codeResultFlow and map the response
 * so that HTTP 200 and 201 give Success and any other code gives Failure. Payment source listing,
 * payment source deletion, balance changes, packages and subscriptions instead emit one value from
 * a plain flow built on fresh(). The password methods go through coolDownFlow with preference
 * keys, and the cool-down properties at the end read those same keys back. switchBranch also
 * publishes the returned settings into mutableSettingsStateFlow.
 */
package nl.nornedex.gourban.app.data.repository.user

/**
 * apiService serves most calls. yamahaApiService serves only setDefaultPaymentSource and
 * createSubscriptionIntent, and remoteConfiguration supplies the vehicle categories used by
 * getBalanceChanges.
 */
class UserRepository(
	override val applicationContext: Context,
	private val apiService: BackendApiService,
	private val yamahaApiService: YamahaApiService,
	private val userPreferences: Preferences<UserPreferencesKeys>,
	private val remoteConfiguration: RemoteConfiguration,
	private val oneSignalRepository: OneSignalRepository,
) : AbstractRepository {

	/**
	 * A successful delete yields Success(true), so callers can read the boolean as "deleted".
	 */
	override suspend fun deleteUser(userId: String?): Flow<DomainResult<Boolean, Int>?> = codeResultFlow {
		// Unlike the other methods, this one decides success with isSuccessful instead of
		// comparing against 200 and 201. A failure carries 0 first and the HTTP status second.
		apiService.deleteUser(userId).map { response ->
			if (response.isSuccessful) Success(true) else Failure(0, response.code())
		}
	}

	override suspend fun forgotPassword(
		email: String
	): Flow<DomainResult<Unit, Int>?> = coolDownFlow(
		userPreferences = userPreferences,
		serverCooldownJsonKey = FORGOT_PASSWORD_SERVER_COOL_DOWN,
		effectiveCoolDownCancelerKey = FORGOT_PASSWORD_EFFECTIVE_COOL_DOWN_CANCELER,
	) {
		// coolDownFlow gets the same preferences and FORGOT_PASSWORD keys that
		// forgotPasswordServerCoolDownValue and forgotPasswordEffectiveCoolDownValue read.
		apiService.forgotPassword(ForgotPasswordRequestDTO(email))
	}

	override suspend fun resetPassword(
		token: String,
		email: String,
		password: String
	): Flow<DomainResult<Unit, Int>?> = coolDownFlow(
		userPreferences = userPreferences,
		serverCooldownJsonKey = RESET_PASSWORD_SERVER_COOL_DOWN,
		effectiveCoolDownCancelerKey = RESET_PASSWORD_EFFECTIVE_COOL_DOWN_CANCELER
	) {
		// Uses the RESET_PASSWORD keys, which keeps its cool-down separate from forgot password.
		// resetPasswordServerCoolDownValue and resetPasswordEffectiveCoolDownValue read those
		// keys.
		apiService.resetPassword(ResetPasswordRequestDTO(token, email, password))
	}

	override suspend fun getUserData(
		userId: String?,
	): Flow<DomainResult<User, Int>?> = codeResultFlow {
		// A 200 or 201 response with no body gives Success(null) and not a Failure. Other codes
		// give Failure(0, code).
		apiService.getUserData(userId).map { response ->
			when(response.code) {
				200, 201 -> {
					Success(response.body()?.toDomain())
				}
				else -> Failure(0, response.code)
			}
		}
	}

	override suspend fun updateUser(
		user: User
	): Flow<DomainResult<Unit, Int>?> = codeResultFlow {
		// Only receiveNewsletter and the custom properties are sent. Changes to names, email,
		// phone or address in the User object do not reach the server through this call.
		apiService.updateUser(
			UserUpdateRequestDTO(
				receiveNewsletter = user.receiveNewsletter,
				userCustomProperties = user.customProperties?.toDTO()
			)
		).map { response ->
			when (response.code) {
				200, 201 -> Success()
				else -> Failure(errorCode = response.code)
			}
		}
	}

	/**
	 * This flow emits only Success. A missing body becomes an empty list, so callers cannot tell
	 * it apart from an account with no payment sources.
	 */
	override suspend fun getPaymentSources(): Flow<DomainSuccessResult<List<PaymentSource>>> = flow {
		emit(
			Success(
				apiService
					.getPaymentSources()
					.fresh()
					.body()
					?.map { it.toDomain() }
					.orEmpty()
			)
		)
	}

	override suspend fun deletePaymentSource(
		paymentSourceId: String,
		branchId: Int
	): Flow<DomainSuccessResult<Unit?>> = flow {
		emit(
			apiService.deletePaymentSource(
				paymentMethodId = paymentSourceId,
				xOnBehalfOfOptions = XOnBehalfOfOptions(branchId),
			).fresh().toDomain()
		)
	}

	override suspend fun setDefaultPaymentSource(
		paymentSourceId: String
	): Flow<DomainResult<Unit, String>?> = codeResultFlow {
		// This call goes through yamahaApiService. The Failure also carries the response message,
		// which matches the String error type in the signature.
		yamahaApiService.setDefaultPaymentSource(
			DefaultPaymentSourceDTO(paymentSourceId)
		).map { response ->
			when(response.code) {
				200, 201 -> {
					Success(Unit)
				}
				else -> Failure(
					errorCode = response.code,
					errorMessage = response.message
				)
			}
		}
	}

	override suspend fun getTermsAndConditions(): Flow<DomainResult<TermsAndConditions, Int>?> = codeResultFlow {
		// Same handling as getUserData: a missing body gives Success(null), and other codes give
		// Failure(0, code).
		apiService.getTermsAndConditions().map { response ->
			when(response.code) {
				200, 201 -> {
					Success(response.body()?.toDomain())
				}
				else -> Failure(0, response.code)
			}
		}
	}

	override suspend fun buyPackage(
		packageRequest: PackageRequest
	): Flow<DomainResult<Unit, Int>?> = codeResultFlow {
		// The request is rebuilt from four fields, so branchId leaves the body and travels only in
		// XOnBehalfOfOptions. A failure puts 0 in errorCode and the HTTP status in errorCodeId.
		apiService.buyPackage(
			packageRequestDTO = PackageRequestDTO(
				packageRequest = PackageRequest(
					duration = packageRequest.duration,
					quantity = packageRequest.quantity,
					vehicleCategoryId = packageRequest.vehicleCategoryId,
					code = packageRequest.code
				)
			),
			xOnBehalfOfOptions = XOnBehalfOfOptions(packageRequest.branchId)
		).map { response ->
			when (response.code) {
				200, 201 -> {
					Success(Unit)
				}
				else -> Failure(
					errorCode = 0,
					errorCodeId = response.code
				)
			}
		}
	}

	override suspend fun getBalanceChanges(
		branchId: Int,
		perPage: Int,
		page: Int
	): Flow<DomainSuccessResult<List<BalanceChange>>> = flow {
		emit(
			apiService.getBalanceChanges(
				xOnBehalfOfOptions = XOnBehalfOfOptions(branchId),
				perPage = perPage,
				page = page
			).fresh().toDomain { dto, currency ->
				dto.toDomain(
					vehicleCategories = remoteConfiguration.vehicleCategories ?: listOf(),
					currency = currency
				)
			}
		)
	}

	/**
	 * Shares its shape with getSubscriptions. Only the endpoint differs: buyPackages here and
	 * buySubscription there.
	 */
	override suspend fun getBalancePackages(
		branchId: Int
	): Flow<DomainSuccessResult<List<RentalPackage>>> = flow {
		emit(
			apiService.buyPackages(
				xOnBehalfOfOptions = XOnBehalfOfOptions(branchId)
			).fresh().toDomain {
				emptyList()
			}
		)
	}

	override suspend fun getSubscriptions(
		branchId: Int
	): Flow<DomainSuccessResult<List<RentalPackage>>> = flow {
		emit(
			apiService.buySubscription(
				xOnBehalfOfOptions = XOnBehalfOfOptions(branchId)
			).fresh().toDomain {
				emptyList()
			}
		)
	}

	override suspend fun createSubscriptionIntent(
		branchId: Int
	): Flow<DomainResult<String, Int>?> = codeResultFlow {
		// The request body carries the app id from BuildConfig. On success the flow emits the
		// body's clientSecret, which is null when the body is missing.
		yamahaApiService.createSubscriptionIntent(
			xOnBehalfOfOptions = XOnBehalfOfOptions(branchId),
			body = GoUrbanParams(
				goUrbanAppId = BuildConfig.YAMAHA_APP_ID
			)
		).map { response ->
			when (response.code) {
				200, 201 -> {
					Success(response.body()?.clientSecret)
				}
				else -> Failure(errorCode = response.code)
			}
		}
	}

	override suspend fun redeemVoucherCode(
		vouchableId: Int,
		vouchableType: String
	): Flow<DomainResult<RedeemVoucherResponse, Int>> = codeResultFlow {
		// The id and type are nested inside a payload, and the payload sits inside the request
		// object.
		apiService.redeemVoucherCode(
			VoucherCodeRequest(
				VoucherCodeRequestPayload(
					vouchableId = vouchableId,
					vouchableType = vouchableType
				)
			)
		).map { response ->
			when(response.code) {
				200, 201 -> Success(
					response.body()?.toDomain()
				)
				else -> Failure(errorCode = response.code)
			}
		}
	}

	override suspend fun updatePaymentSourceIsAvailable(
		isAvailable: Boolean
	): Flow<DomainResult<Unit, Int>?> = codeResultFlow {
		apiService.updatePaymentSourceIsAvailable(
			PaymentSourceIsAvailableRequestDTO(isAvailable)
		).map { response ->
			when(response.code) {
				200, 201 -> Success()
				else -> Failure(errorCode = response.code)
			}
		}
	}

	override suspend fun getAuth(): Flow<DomainResult<Boolean, String>?> = codeResultFlow {
		// Every response gives Success, holding true only when isSuccessful is true, so a rejected
		// token shows up as Success(false) and never as Failure.
		apiService.getAuthToken().map {
			Success(it.isSuccessful)
		}
	}

	override suspend fun activateSubscriptionForBranch(
		branchId: Int
	): Flow<DomainResult<Unit, Int>?> = codeResultFlow {
		// The subscription id sent is always 1, and only the branch varies between calls.
		apiService.activateSubscriptionForBranch(
			xOnBehalfOfOptions = XOnBehalfOfOptions(branchId),
			subscription = SubscriptionIdRequest(
				subscription = SubscriptionId(1)
			)
		).map {
			when(it.code) {
				200, 201 -> Success()
				else -> Failure(errorCode = it.code)
			}
		}
	}

	override suspend fun switchBranch(
		branchId: Int
	): Flow<DomainResult<UserContext, Int>?> = codeResultFlow {
		apiService.switchBranch(
			switchBranchRequestDTO = SwitchBranchRequestDTO(
				branchId = branchId
			)
		).map {
			when(it.code) {
				200, 201 -> {
					// The settings are emitted before Success is returned, so settings observers
					// get them before the collectors of this result do. A missing body emits null
					// settings.
					mutableSettingsStateFlow.emit(it.body()?.settings)
					Success(it.body()?.toDomain())
				}
				else -> Failure(errorCode = it.code)
			}
		}
	}

	override suspend fun purchaseSignUpFee(
		branchId: Int
	): Flow<DomainResult<Unit?, Int>?> = codeResultFlow {
		apiService.buySignupFee(
			xOnBehalfOfOptions = XOnBehalfOfOptions(branchId = branchId),
		).map {
			when(it.code) {
				200, 201 -> Success()
				else -> Failure(errorCode = it.code)
			}
		}
	}

	override suspend fun registerUser(
		registerRequest: RegisterRequest
	): Flow<DomainResult<Unit, Int>?> = codeResultFlow {
		apiService.registerUser(
			registerRequest = registerRequest.toDTO()
		).map {
			when(it.code) {
				200, 201 -> Success()
				else -> Failure(errorCode = it.code)
			}
		}
	}

	override suspend fun addOrUpdateUserCustomProperties(
		userCustomProperties: UserCustomProperties
	): Flow<DomainResult<Unit, String>?> = codeResultFlow {
		// The body is a one-key map under "user_custom_properties". updateBasicInfo sends the same
		// request.
		apiService.addOrUpdateUserCustomProperties(
			body = mapOf("user_custom_properties" to userCustomProperties.toDTO())
		).map {
			when(it.code) {
				200, 201 -> Success()
				else -> Failure(
					errorCode = it.code,
					errorMessage = it.message
				)
			}
		}
	}

	/**
	 * Codes are compared as strings: null gives UnknownError, "204" gives LogoutException, "400"
	 * and "401" give TokenExpiredException, and "503" gives OutOfServiceException. "404" and every
	 * other code give a plain Failure with the code and message.
	 */
	internal fun phoneVerificationExceptionMapper(errorCode: String?, errorMessage: String?) = when(errorCode) {
		null -> CodeResult.Exception(UnknownError())
		"204" -> CodeResult.Exception(LogoutException(errorCode, errorMessage))
		"400" -> CodeResult.Exception(TokenExpiredException(errorCode, errorMessage))
		"401" -> CodeResult.Exception(TokenExpiredException(errorCode, errorMessage))
		"404" -> CodeResult.Failure(errorCode, errorMessage)
		"503" -> CodeResult.Exception(OutOfServiceException(errorCode, errorMessage))
		else -> CodeResult.Failure(errorCode, errorMessage)
	}

	override suspend fun sendInitPhoneVerification(
		initPhoneVerificationRequest: InitPhoneVerificationRequest
	): Flow<DomainResult<Unit, String?>?> = codeResultFlow(
		errorMapper = PhoneVerificationExceptionMapper(this)
	) {
		// The error mapper sends errors from this flow through phoneVerificationExceptionMapper.
		// The Failure built here carries only the HTTP code.
		apiService.initPhoneVerification(
			registerRequest = initPhoneVerificationRequest.toDTO()
		).map { response ->
			when (response.code) {
				200, 201 -> Success()
				else -> Failure(
					errorCode = response.code
				)
			}
		}
	}

	/**
	 * Maps strings the same way as the top-level toNationalityType: "turkish" in any case gives
	 * TURKISH and everything else gives NON_TURKISH.
	 */
	override fun String.toNationalityType(): Nationality = when(lowercase()) {
		"turkish" -> Nationality.TURKISH
		"non_turkish" -> Nationality.NON_TURKISH
		else -> Nationality.NON_TURKISH
	}

	override suspend fun updateBasicInfo(
		userCustomProperties: UserCustomProperties
	): Flow<DomainResult<Unit, String>?> = codeResultFlow {
		// Same request and result mapping as addOrUpdateUserCustomProperties, including the
		// response message on failure.
		apiService.addOrUpdateUserCustomProperties(
			body = mapOf("user_custom_properties" to userCustomProperties.toDTO())
		).map { response ->
			when(response.code) {
				200, 201 -> Success()
				else -> Failure(
					errorCode = response.code,
					errorMessage = response.message
				)
			}
		}
	}

	override suspend fun addDLFront(
		request: AddDLFrontRequest
	): Flow<DomainResult<Unit?, ErrorCodeIdOnly>?> = codeResultFlow {
		// The request is converted and wrapped in FileType. A failure fills only errorCodeId,
		// which matches the ErrorCodeIdOnly error type.
		apiService.addDriverLicenseFront(
			driversLicenseFront = FileType(
				request.toDTO()
			)
		).map {response ->
			when (response.code) {
				200, 201 -> Success()
				else -> Failure(errorCodeId = response.code)
			}
		}
	}

	override suspend fun addDLBack(
		request: AddDLBackRequest
	): Flow<DomainResult<Unit?, ErrorCodeIdOnly>?> = codeResultFlow {
		// Mirrors addDLFront for the back side of the licence, including the errorCodeId-only
		// failure.
		apiService.addDriverLicenseBack(
			driversLicenseBack = FileType(
				request.toDTO()
			)
		).map { response ->
			when(response.code) {
				200, 201 -> Success()
				else -> Failure(errorCodeId = response.code)
			}
		}
	}

	/**
	 * Always emits false.
	 */
	override val shouldSeeMigrateUserDialog = flowOf(false)
	/**
	 * When longFlow returns null for the key, this falls back to a one-value flow of 0 converted
	 * by toCoolDownFromServer. The three properties below follow the same rule with their own
	 * keys.
	 */
	override val forgotPasswordServerCoolDownValue = userPreferences.longFlow(
		key = FORGOT_PASSWORD_SERVER_COOL_DOWN
	) ?: flowOf(0L.toCoolDownFromServer())
	override val forgotPasswordEffectiveCoolDownValue = userPreferences.longFlow(
		key = FORGOT_PASSWORD_EFFECTIVE_COOL_DOWN_CANCELER
	) ?: flowOf(0L.toCoolDownFromServer())
	override val resetPasswordServerCoolDownValue = userPreferences.longFlow(
		key = RESET_PASSWORD_SERVER_COOL_DOWN
	) ?: flowOf(0L.toCoolDownFromServer())
	override val resetPasswordEffectiveCoolDownValue = userPreferences.longFlow(
		key = RESET_PASSWORD_EFFECTIVE_COOL_DOWN_CANCELER
	) ?: flowOf(0L.toCoolDownFromServer())

}

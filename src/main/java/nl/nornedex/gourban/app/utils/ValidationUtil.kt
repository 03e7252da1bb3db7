/*
 * Checks form field text and reports EMPTY, INVALID or VALID for each kind of field. Every check
 * tests for blank input first, so whitespace-only text is EMPTY rather than INVALID. The later
 * conditions run in order and the first one that holds decides. Numeric checks go through
 * isNumeric before their length rules, and the date checks compare against the current clock in
 * the system time zone.
 */
package nl.nornedex.gourban.app.utils

import android.util.Patterns
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import nl.nornedex.gourban.app.utils.FieldValidationState.*

class ValidationUtil {
    companion object {
        const val EXPIRY_MONTH_LENGTH = 2
        const val EXPIRY_DATE_LENGTH = 4
        const val MAXIMUM_CARD_SECURITY_CODE_LENGTH = 4
        const val MAXIMUM_CREDIT_CARD_NUMBER_LENGTH = 19
        const val TURKISH_ID_LENGTH = 11
        /**
         * Minimum age in years, used by both the birth date check and the birth year check.
         */
        const val REGISTRATION_MIN_AGE = 16L

        fun isValidEmail(value: String): FieldValidationState = when {
            value.isBlank() -> EMPTY
            !Patterns.EMAIL_ADDRESS.matcher(value).matches() -> INVALID
            else -> VALID
        }

        fun validateEmpty(value: String): FieldValidationState =
            when (value.isBlank()) {
                true -> EMPTY
                false -> VALID
            }

        fun validateBirthDate(value: String): FieldValidationState =
            when {
                value.isBlank() -> EMPTY
                // Parses with the default locale's medium date style and throws if the text does
                // not match it. Midnight of the birth day must fall before this moment sixteen
                // years ago, so the date sixteen years before today is VALID and the day after it
                // is INVALID.
                !LocalDate.parse(value, DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    .atStartOfDay(ZoneId.systemDefault())
                    .isBefore(ZonedDateTime.now().minusYears(REGISTRATION_MIN_AGE)) -> INVALID
                else -> VALID
            }

        fun validateYear(value: String): FieldValidationState =
            when {
                value.isBlank() -> EMPTY
                // toInt throws on text that is not an integer. With current year Y, a year of Y
                // minus 16 or later is INVALID, so Y minus 17 is the latest VALID year.
                value.toInt() >= ZonedDateTime.now().minusYears(REGISTRATION_MIN_AGE).year -> INVALID
                else -> VALID
            }

        fun validateValidationCode(value: String): FieldValidationState =
            when {
                value.isBlank() -> EMPTY
                !isNumeric(value) || value.length != 4 -> INVALID
                else -> VALID
            }

        fun validateTurkishId(value: String): FieldValidationState =
            when {
                value.isBlank() -> EMPTY
                !isNumeric(value) || value.length != TURKISH_ID_LENGTH -> INVALID
                else -> VALID
            }

        fun validateSecurityCode(value: String): FieldValidationState =
            when {
                value.isBlank() -> EMPTY
                !isNumeric(value) || value.length < 3 || value.length > MAXIMUM_CARD_SECURITY_CODE_LENGTH -> INVALID
                else -> VALID
            }

        fun validateExpiryDate(value: String): FieldValidationState =
            when {
                value.isBlank() -> EMPTY
                !isNumeric(value) || value.length != EXPIRY_DATE_LENGTH -> INVALID
                // The first two characters are the month and must be 1 to 12, and the parsed MMyy
                // date must not fall before the start of the current month.
                value.substring(0, 2).toIntOrNull() !in 1..12
                        || DateTimeUtil.parseDateStringToDate(value, "MMyy").before(
                    Date.from(LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant())
                ) -> INVALID
                else -> VALID
            }

        /**
         * Validate the credit card number using Luhn's algorithm also known as modulus
         */
        fun validateCreditCardNumber(value: String): FieldValidationState = when {
            value.isBlank() -> EMPTY

            !isNumeric(value) -> INVALID

            isNumeric(value) -> {
                var sum = 0 // Set initial checksum
                val sbNumber = StringBuffer(value)
                val reversedNumber = sbNumber.reverse().toString() // Reverse number
                val length = reversedNumber.length

                // Luhn checksum over the reversed digits: even positions count as they are and odd
                // positions are doubled.
                for (i in 0 until length) {
                    val digit = Character.digit(reversedNumber[i], 10) // Read Every Digit
                    if (i % 2 == 0) { // Check Necessity of Digit Extraction
                        sum += digit
                    } else {
                        sum += digit * 2
                        // A doubled digit of 5 or more gives a two-digit number, and subtracting 9
                        // equals adding its digits: 7 doubled is 14, and 14 minus 9 is 5.
                        if (digit >= 5) {
                            sum -= 9
                        }
                    }
                }
                // Return Successful Condition
                if (sum % 10 == 0 && value.length >= 12 && value.length <= MAXIMUM_CREDIT_CARD_NUMBER_LENGTH) {
                    // Needs a checksum ending in 0 and 12 to 19 characters; "18" reverses to "81"
                    // and sums to 8 plus 2, which is 10, yet it is INVALID for being too short.
                    VALID
                } else {
                    INVALID
                }
            }

            else -> INVALID
        }

        /**
         * Matches an optional leading minus, one or more digits and an optional dot followed by
         * more digits, so "12.5" and "-3" both count as numeric.
         */
        fun isNumeric(string: String): Boolean {
            val regex = "-?\\d+(\\.\\d+)?".toRegex()
            return string.matches(regex)
        }
    }
}

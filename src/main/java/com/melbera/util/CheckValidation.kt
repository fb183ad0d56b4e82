package com.melbera.util

/** Card number checks of the payment form. */
object CheckValidation {

    /** True for a 13 to 19 digit number that passes the Luhn checksum. */
    @JvmStatic
    fun isValid(number: Long): Boolean {
        // A Long has no leading zeros and at most 19 digits, so the length check counts only
        // significant digits.
        val digits = number.toString()
        if (digits.length < 13 || digits.length > 19) {
            return false
        }
        var sum = 0
        var double = false
        // Every second digit from the right is doubled. For example, 4111111111111111 sums to 30,
        // a multiple of 10, so it passes.
        for (i in digits.length - 1 downTo 0) {
            var d = digits[i] - '0'
            if (double) {
                d *= 2
                // Subtracting 9 equals adding the product's two digits. For example, 7*2=14, and
                // 1+4=5.
                if (d > 9) d -= 9
            }
            sum += d
            double = !double
        }
        return sum % 10 == 0
    }
}

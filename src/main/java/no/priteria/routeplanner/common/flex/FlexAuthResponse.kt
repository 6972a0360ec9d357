/*
 * The closed set of sign-in outcomes; only Authenticated carries data, its two tokens, and the
 * rest are markers.
 */
package no.priteria.routeplanner.common.flex

sealed class FlexAuthResponse {
    data class Authenticated(val refreshToken: String, val accessToken: String) : FlexAuthResponse()
    object SmsSend : FlexAuthResponse()
    object Error : FlexAuthResponse()
    object InvalidPhoneNumber : FlexAuthResponse()
    object InvalidOtp : FlexAuthResponse()
}

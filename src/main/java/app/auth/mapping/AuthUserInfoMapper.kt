/*
 * Converts between registration form data and domain objects. toRegistrationData reads the name,
 * last_name, email and password entries and throws NullPointerException if any is absent.
 * toUserInfo builds an unauthenticated, EMAIL-only UserInfo with empty id, avatar and name.
 */
package app.auth.mapping

import app.account.RegistrationBody
import authmodel.FieldValue
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo

class AuthUserInfoMapper {

    fun toUserInfo(response: RegistrationBody) = UserInfo(
        id = "",
        firstName = response.firstName,
        lastName = response.lastName,
        email = response.email,
        avatarUrl = "",
        name = "",
        accountTypes = setOf(AccountType.EMAIL),
        authenticated = false
    )

    fun toRegistrationData(fieldValues: Map<String, FieldValue>) = RegistrationBody(
        firstName = fieldValues["name"]!!.value,
        lastName = fieldValues["last_name"]!!.value,
        email = fieldValues["email"]!!.value,
        password = fieldValues["password"]!!.value
    )
}

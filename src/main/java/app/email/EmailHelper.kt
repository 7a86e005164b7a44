/*
 * Builds a support email's body and subject and hands them to the system share chooser as an
 * ACTION_SEND intent. The body comes from formatting a caller-supplied template with device
 * details.
 */
package app.email

import android.content.Context
import android.content.Intent
import android.os.Build
import app.email.resources.EmailStrings

/**
 * The template's placeholders receive manufacturer, model, version, app name, SDK level and
 * installation ID, in that order.
 */
fun buildEmailContent(
    version: String?,
    appName: String,
    installationId: String,
    emailContent: String
): String = String.format(
        emailContent,
        Build.MANUFACTURER,
        Build.MODEL,
        version,
        appName,
        Build.VERSION.SDK_INT,
        installationId
)

fun buildSubject(appName: String, subjectId: String): String = appName + subjectId

fun sendEmail(context: Context, emailSubject: String, emailContent: String, emailAddress: String) {
  val resources = context.resources

  val emailIntent = Intent(Intent.ACTION_SEND)
  emailIntent.type = resources.getString(EmailStrings.email_type)
  emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
  emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
  emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent)
  context.startActivity(
      Intent.createChooser(
          emailIntent,
          resources.getString(EmailStrings.email_send_action)
      )
  )
}

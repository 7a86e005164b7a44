package com.jaltevio.myaccount.ui.profile

/** The email the profile's Email us would send; the executor's sendEmail is not written yet. */
class EmailContent

package app.url

fun stripWww(host: String?) = if (host != null && host.startsWith("www.")) host.substring(4) else (host ?: "")

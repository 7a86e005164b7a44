/*
 * Provides a fixed, read-only lookup from a web host name to the ViaFouraSiteInfo pair that
 * service calls for that host need. The map is built once, when the object is first accessed, and
 * never changes afterwards. Callers look a host up with sites[host] and must handle a null result
 * for any host that is not listed.
 */
package app.sites

/**
 * (key, value) = (host address --> ViaFouraSiteInfo)
 */
object SiteRegistry {

    val sites =
        mapOf<String, ViaFouraSiteInfo>(
            "www.belfastlive.co.uk" to ViaFouraSiteInfo(
                "belfastlive",
                "00000000-0000-4000-8000-56ba2ecbf887"
            ),
            "www.birminghammail.co.uk" to ViaFouraSiteInfo(
                "birminghammail",
                "00000000-0000-4000-8000-289a5c4e7396"
            ),
            "www.bristolpost.co.uk" to ViaFouraSiteInfo(
                "bristolpost",
                "00000000-0000-4000-8000-10ecbaa8ad7e"
            ),
            "www.bristol.live" to ViaFouraSiteInfo(
                "cambridgenews",
                "00000000-0000-4000-8000-10ecbaa8ad7e"
            ),
            "www.cambridge-news.co.uk" to ViaFouraSiteInfo(
                "cambridgenews",
                "00000000-0000-4000-8000-954f9be12a9c"
            ),

            "www.corkbeo.ie" to ViaFouraSiteInfo(
                "corklive",
                "00000000-0000-4000-8000-21ba04940abe"
            ),
            "www.cornwalllive.com" to ViaFouraSiteInfo(
                "cornwalllive",
                "00000000-0000-4000-8000-4e5e3c00eb2c"
            ),

            "www.coventrytelegraph.net" to ViaFouraSiteInfo(
                "coventrytelegraph",
                "00000000-0000-4000-8000-cf2a2d576e54"
            ),

            "www.express.co.uk" to ViaFouraSiteInfo(
                "express",
                "00000000-0000-4000-8000-0ed77b31aaaf"
            ),

            "www.dailystar.co.uk" to ViaFouraSiteInfo(
                "dailystar",
                "00000000-0000-4000-8000-74e153e394bb"
            ),
            "www.derbytelegraph.co.uk" to ViaFouraSiteInfo(
                "derbytelegraph",
                "00000000-0000-4000-8000-b4eca7c9e374"
            ),
            "www.derbyshirelive.co.uk" to ViaFouraSiteInfo(
                "derbytelegraph",
                "00000000-0000-4000-8000-b4eca7c9e374"
            ),
            "www.devonlive.com" to ViaFouraSiteInfo(
                "devonlive",
                "00000000-0000-4000-8000-eae513ad15d4"
            ),
            "www.dublinlive.ie" to ViaFouraSiteInfo(
                "dublinlive",
                "00000000-0000-4000-8000-f3720a5df306"
            ),

            "www.edinburghlive.co.uk" to ViaFouraSiteInfo(
                "edinburghlive",
                "00000000-0000-4000-8000-7594cc3ce58a"
            ),

            "www.essexlive.news" to ViaFouraSiteInfo(
                "essexlive",
                "00000000-0000-4000-8000-b9c39f2a8585"
            ),

            "www.football.london" to ViaFouraSiteInfo(
                "footballlondon",
                "00000000-0000-4000-8000-e023a75cf8cd"
            ),
            "www.gazettelive.co.uk" to ViaFouraSiteInfo(
                "gazettelive",
                "00000000-0000-4000-8000-9dd5aa60dcf4"
            ),
            "www.teessidelive.co.uk" to ViaFouraSiteInfo(
                "gazettelive",
                "00000000-0000-4000-8000-9dd5aa60dcf4"
            ),
            "www.getreading.co.uk" to ViaFouraSiteInfo(
                "getreading",
                "00000000-0000-4000-8000-014c3665d778"
            ),
            "www.berkshire-live.co.uk" to ViaFouraSiteInfo(
                "getreading",
                "00000000-0000-4000-8000-014c3665d778"
            ),

            "www.getsurrey.co.uk" to ViaFouraSiteInfo(
                "getsurrey",
                "00000000-0000-4000-8000-837a801e835b"
            ),
            "www.surreylive.news" to ViaFouraSiteInfo(
                "getsurrey",
                "00000000-0000-4000-8000-837a801e835b"
            ),

            "www.glasgowlive.co.uk" to ViaFouraSiteInfo(
                "glasgowlive",
                "00000000-0000-4000-8000-d53ee3d50073"
            ),
            "www.gloucestershirelive.co.uk" to ViaFouraSiteInfo(
                "gloucestershirelive",
                "00000000-0000-4000-8000-c608644907c4"
            ),
            "www.examinerlive.co.uk" to ViaFouraSiteInfo(
                "huddersfieldexaminer",
                "00000000-0000-4000-8000-d0a628957588"
            ),
            "www.yorkshirelive.news" to ViaFouraSiteInfo(
                "huddersfieldexaminer",
                "00000000-0000-4000-8000-d0a628957588"
            ),
            "www.yorkshire.live" to ViaFouraSiteInfo(
                "huddersfieldexaminer",
                "00000000-0000-4000-8000-d0a628957588"
            ),
            "www.hulldailymail.co.uk" to ViaFouraSiteInfo(
                "hulldailymail",
                "00000000-0000-4000-8000-d91d2fe21258"
            ),
            "www.hull-live.co.uk" to ViaFouraSiteInfo(
                "hulldailymail",
                "00000000-0000-4000-8000-d91d2fe21258"
            ),

            "www.irishmirror.ie" to ViaFouraSiteInfo(
                "irishmirror",
                "00000000-0000-4000-8000-b916e3dd9dff"
            ),
            "www.kentlive.news" to ViaFouraSiteInfo(
                "kentlive",
                "00000000-0000-4000-8000-0d6613e2c239"
            ),
            "www.lancs.live" to ViaFouraSiteInfo(
                "accrington",
                "00000000-0000-4000-8000-791bc79b4efd"
            ),
            "www.leeds-live.co.uk" to ViaFouraSiteInfo(
                "leedslive",
                "00000000-0000-4000-8000-e5c81b276e78"
            ),
            "www.leicestermercury.co.uk" to ViaFouraSiteInfo(
                "leicestermercury",
                "00000000-0000-4000-8000-e40deda4938b"
            ),
            "www.leicestershire.live" to ViaFouraSiteInfo(
                "leicestermercury",
                "00000000-0000-4000-8000-e40deda4938b"
            ),

            "www.lincolnshirelive.co.uk" to ViaFouraSiteInfo(
                "lincolnshirelive",
                "00000000-0000-4000-8000-6fd37ba7c0ec"
            ),
            "www.liverpoolecho.co.uk" to ViaFouraSiteInfo(
                "liverpoolecho",
                "00000000-0000-4000-8000-b72c1a6f9789"
            ),

            "www.manchestereveningnews.co.uk" to ViaFouraSiteInfo(
                "men",
                "00000000-0000-4000-8000-14cc93248f99"
            ),

            "www.mirror.co.uk" to ViaFouraSiteInfo(
                "mirror",
                "00000000-0000-4000-8000-67e599051dc3"
            ),
            "www.mylondon.news" to ViaFouraSiteInfo(
                "getwestlondon",
                "00000000-0000-4000-8000-08dd17b71b01"
            ),
            "www.getwestlondon.co.uk" to ViaFouraSiteInfo(
                "getwestlondon",
                "00000000-0000-4000-8000-08dd17b71b01"
            ),
            "www.chroniclelive.co.uk" to ViaFouraSiteInfo(
                "nechronicle",
                "00000000-0000-4000-8000-ecb1138a6c24"
            ),
            "www.dailypost.co.uk" to ViaFouraSiteInfo(
                "northwales",
                "00000000-0000-4000-8000-c458cb197a97"
            ),
            "www.northwales-live.co.uk" to ViaFouraSiteInfo(
                "northwales",
                "00000000-0000-4000-8000-c458cb197a97"
            ),
            "www.nottinghampost.com" to ViaFouraSiteInfo(
                "nottinghampost",
                "00000000-0000-4000-8000-0cd0ec02c1a6"
            ),
            "www.nottinghamshire.live" to ViaFouraSiteInfo(
                "nottinghampost",
                "00000000-0000-4000-8000-0cd0ec02c1a6"
            ),

            "www.ok.co.uk" to ViaFouraSiteInfo(
                "ok",
                "00000000-0000-4000-8000-eafb9cdd39e5"
            ),

            "www.plymouthherald.co.uk" to ViaFouraSiteInfo(
                "plymouthherald",
                "00000000-0000-4000-8000-ff6c3c62fcf5"
            ),
            "www.plymouthlive.com" to ViaFouraSiteInfo(
                "plymouthherald",
                "00000000-0000-4000-8000-ff6c3c62fcf5"
            ),

            "www.dailyrecord.co.uk" to ViaFouraSiteInfo(
                "dailyrecord",
                "00000000-0000-4000-8000-f5c84e28340e"
            ),
            "www.rsvplive.ie" to ViaFouraSiteInfo(
                "rsvp",
                "00000000-0000-4000-8000-8cef58327b08"
            ),
            "www.somersetlive.co.uk" to ViaFouraSiteInfo(
                "somersetlive",
                "00000000-0000-4000-8000-93e912a1d173"
            ),
            "www.stokesentinel.co.uk" to ViaFouraSiteInfo(
                "stokesentinel",
                "00000000-0000-4000-8000-2e030ad480fc"
            ),
            "www.stokeontrentlive.co.uk" to ViaFouraSiteInfo(
                "stokesentinel",
                "00000000-0000-4000-8000-2e030ad480fc"
            ),
            "www.walesonline.co.uk" to ViaFouraSiteInfo(
                "walesonline",
                "00000000-0000-4000-8000-530063b48e37"
            )
        )
}

/*
 * Passes the predicate @links.@count == 0, which matches objects with no incoming links, for
 * ContentDbo to writer.c, logs the result's size, then hands it to writer.r.
 */
package app.orphaned

import aj.h_2
import com.jaltevio.data.news.db.content.ContentDbo
import vo.a_2

object OrphanedContentCleaner : (h_2) -> Unit {
    override fun invoke(writer: h_2) {
        val orphanedContentDbos = writer.c(ContentDbo::class, "@links.@count == 0").d()
        a_2.a.a("delete ${orphanedContentDbos.size} orphaned content dbos")
        writer.r(orphanedContentDbos)
    }
}

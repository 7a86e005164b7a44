/*
 * Reads and writes one home configuration in Realm. Both reads take the first stored HomeConfigDbo
 * and return an empty list or null when there is none. Saving with UpdatePolicy.ALL updates
 * matching stored objects rather than failing.
 */
package app.config

import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import com.jaltevio.data.news.db.config.MetaDbo

class HomeConfigRepository(private val realm: Realm) : HomeConfigStore {
    override suspend fun fetchHomeItems(): List<HomeConfigItemDbo> =
        realm.query(HomeConfigDbo::class, "TRUEPREDICATE").first().find()?.homeConfigItems ?: emptyList()

    override suspend fun saveHomeConfig(homeConfigDbo: HomeConfigDbo) {
        realm.write {
            copyToRealm(homeConfigDbo, UpdatePolicy.ALL)
        }
    }

    override suspend fun fetchMeta(): MetaDbo? =
        realm.query(HomeConfigDbo::class, "TRUEPREDICATE").first().find()?.meta
}

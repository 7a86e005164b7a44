/*
 * Declares suspending operations that save a home configuration and read back its items and meta
 * data.
 */
package app.config

import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import com.jaltevio.data.news.db.config.MetaDbo

interface HomeConfigStore {
    suspend fun fetchHomeItems(): List<HomeConfigItemDbo>
    suspend fun saveHomeConfig(homeConfigDbo: HomeConfigDbo)
    suspend fun fetchMeta(): MetaDbo?
}

/*
 * Policies passed to h_2.q; PodcastRepositoryImpl passes ALL when saving.
 */
package aj

public enum class m_2 {
    ERROR, ALL
}

/*
 * Binds one history row and reports clicks on the row or its remove button to the listener it was
 * given.
 */
package com.jaltevio.myaccount.ui.devoptions

import androidx.recyclerview.widget.RecyclerView
import app.binding4.HistoryItemBinding

class UrlHistoryViewHolder(private val binding: HistoryItemBinding) : RecyclerView.ViewHolder(
    binding.root
) {
    private var itemClickListener: UrlHistoryAdapter.ItemClickListener? = null

    /**
     * The click handlers read the url and title back from the text views, so they report whatever
     * was last bound.
     */
    private fun getTitle(): String = binding.titleText.text.toString()
    fun getUrl(): String = binding.urlText.text.toString()

    init {
        // With no listener set, clicks do nothing.
        itemView.setOnClickListener {
            itemClickListener?.onHistoryClicked(this.getUrl(), this.getTitle())
        }

        binding.removeButton.setOnClickListener {
            itemClickListener?.onHistoryRemoved(this.getUrl(), this.getTitle())
        }
    }

    fun setItemClickListener(itemClickListener: UrlHistoryAdapter.ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setUrl(url: String?) {
        binding.urlText.text = url
    }

    fun setTitle(title: String?) {
        binding.titleText.text = title
    }
}

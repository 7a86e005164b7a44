/*
 * Shows URL history rows in a RecyclerView from two parallel lists, one of URLs and one of titles.
 * submitList swaps both lists and redraws every row. Each bind copies the pair at that position
 * into a UrlHistoryViewHolder and hands it the click listener.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.HistoryItemBinding

class UrlHistoryAdapter : RecyclerView.Adapter<UrlHistoryViewHolder>() {
    private var urls: List<String> = listOf()
    private var titles: List<String> = listOf()
    private var itemClickListener: ItemClickListener? = null

    /**
     * The row count follows urls alone, so titles must be at least as long or binding throws an
     * index error.
     */
    override fun getItemCount(): Int = urls.size

    override fun onBindViewHolder(holder: UrlHistoryViewHolder, position: Int) {
        holder.setTitle(titles[position])
        holder.setUrl(urls[position])
        // The listener is handed to the holder only when one is set.
        itemClickListener?.let { holder.setItemClickListener(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UrlHistoryViewHolder {
        val binding = HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UrlHistoryViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(dataset: List<String>, datalableset: List<String>) {
        urls = dataset
        titles = datalableset
        notifyDataSetChanged()
    }

    fun setItemClickListener(historyClickListener: ItemClickListener?) {
        itemClickListener = historyClickListener
    }

    interface ItemClickListener {
        fun onHistoryClicked(url: String, title: String)
        fun onHistoryRemoved(url: String, title: String)
    }
}

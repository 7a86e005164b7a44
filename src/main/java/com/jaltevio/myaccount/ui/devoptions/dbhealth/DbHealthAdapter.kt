/*
 * Shows database health rows in a RecyclerView, one DbHealthRowBinding per row, with items as the
 * single source for both the count and the bound data. The holder styles each row by whether it
 * has a value. A row without a value shows only its title, styled as a section heading with a
 * large top margin. A row with a value shows a title and value pair with normal spacing.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding4.DbHealthRowBinding
import app.dbhealth.DbHealthRow
import app.theme.res.AppDimenRes

class DbHealthAdapter() : RecyclerView.Adapter<DbHealthAdapter.DbHealthRowViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this list, so a bound position indexes straight
     * into it.
     */
    var items: List<DbHealthRow> = emptyList()

    override fun onBindViewHolder(holder: DbHealthRowViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DbHealthRowViewHolder {
        val binding = DbHealthRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return DbHealthRowViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class DbHealthRowViewHolder(private val binding: DbHealthRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(dbHealthRow: DbHealthRow) {
            binding.dbHealthRowTitle.text = dbHealthRow.title

            // Holders are recycled, so both branches set visibility, title appearance and top
            // margin; if a branch skipped one of these, a reused row would keep the previous row's
            // styling.
            if (dbHealthRow.value == null) {
                // INVISIBLE rather than GONE keeps the value view's space in the constraint
                // layout.
                binding.dbHealthRowValue.apply { visibility = View.INVISIBLE }
                TextViewCompat.setTextAppearance(binding.dbHealthRowTitle, R.style.TextAppearance_AppCompat_Title)
                (binding.dbHealthRowTitle.layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        topMargin = itemView.context.resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
                    }
            } else {
                binding.dbHealthRowValue.apply {
                    visibility = View.VISIBLE
                    text = dbHealthRow.value
                }
                TextViewCompat.setTextAppearance(binding.dbHealthRowTitle, R.style.TextAppearance_AppCompat_Body2)
                (binding.dbHealthRowTitle.layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        topMargin = itemView.context.resources.getDimensionPixelSize(AppDimenRes.viewMargin)
                    }
            }
        }
    }
}

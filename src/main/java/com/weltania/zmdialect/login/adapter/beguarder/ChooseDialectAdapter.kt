/*
 * Each dialect shows as parentName-name, and at most one row carries the selected state; a tap
 * passes the tapped position to the listener and changes nothing by itself, so the highlight moves
 * only when select is called.
 */
package com.weltania.zmdialect.login.adapter.beguarder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.main.isdialectguarder.ChooseDialectBean

/**
 * The dialects spoken in the chosen district, one of which is chosen (select); a tap is reported to
 * the listener, which selects the row.
 */
class ChooseDialectAdapter(
    private val context: Context,
    private val dialects: List<ChooseDialectBean.DataBean.DialectListBean>
) : RecyclerView.Adapter<ChooseDialectAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, pos: Int)
    }

    /**
     * -1 matches no row, so nothing is highlighted until select runs.
     */
    private var selectedPosition = -1
    private var onItemClickListener: OnItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_dialect_name)
    }

    fun select(position: Int) {
        selectedPosition = position
        // Redraws every row, since the old choice and the new choice must both change their
        // selected state.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_select_dialect, parent, false))

    override fun getItemCount(): Int = dialects.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dialect = dialects[position]
        holder.tvName.text = dialect.parentName + "-" + dialect.name
        holder.itemView.isSelected = position == selectedPosition
        // adapterPosition is read when the tap happens, so the position still holds after rows
        // move; it can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }
}

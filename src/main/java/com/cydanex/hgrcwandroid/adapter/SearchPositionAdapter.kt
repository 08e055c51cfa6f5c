/*
 * Lists map search results (PoiItem) in a ListView-style adapter, with each row showing the title
 * and the snippet. Title characters that appear in the current keyword are colored. getCount
 * reports zero until setKeyword has stored a non-empty word, so the list stays blank before any
 * search. getView reuses convertView by keeping the ViewHolder in the view's tag, and bind
 * rebuilds the colored title on every call.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.extension.getCompatColor

class SearchPositionAdapter(private val ctx: Context, private val datas: List<PoiItem>) :BaseAdapter(){

    private var keyword: String? = null

    private inner class ViewHolder(contentView: View) {

        private val addressNameTv: TextView = contentView.findViewById(R.id.tv_address_name)
        private val addressDetailTv: TextView = contentView.findViewById(R.id.tv_address_detail)

        fun bind(position: Int, poiItem: PoiItem) {
            val s = SpannableString(poiItem.title)
            // Highlight the first occurrence of each keyword character in the title
            keyword?.forEach {
                // indexOf with a Char finds only the first match. For example, keyword "ab" on
                // title "cabab" colors only index 1 for 'a' and index 2 for 'b'.
                val index = poiItem.title.indexOf(it)
                if (index != -1)
                    s.setSpan(ForegroundColorSpan(ctx.getCompatColor(R.color.zerofiveczeroab)), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            addressNameTv.text = s
            addressDetailTv.text = poiItem.snippet
        }
    }

    override fun getItem(position: Int): PoiItem {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        // A null or empty keyword hides every row, even when datas is non-empty.
        return if (keyword == null || keyword == "") 0 else datas.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: ViewHolder
        var view = convertView

        if (view == null){
            view = LayoutInflater.from(ctx).inflate(R.layout.lv_search_position, parent, false)!!
            holder = ViewHolder(view)
            // The holder is stored in the tag so the else branch can recover it when the view is
            // recycled.
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        holder.bind(position, datas[position])
        return view
    }

    /**
     * This only stores the word. The list is not redrawn until the adapter is notified of a
     * change.
     */
    fun setKeyword(word: String) {
        keyword = word
    }
}

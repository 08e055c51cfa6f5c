/*
 * Lists PasswordUser entries by username. getView reuses or inflates layout_userlistitem and keeps
 * a ViewHolder in the tag. bind puts the username into the row.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.PasswordUser

class PasswordChooseUserAdapter(private val ctx: Context, private val mUserList: List<PasswordUser>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val convertView = convertView ?: LayoutInflater.from(ctx).inflate(R.layout.layout_userlistitem, null).also {
            it.tag = ViewHolder(it)
        }
        val viewHolder = convertView.tag as ViewHolder
        viewHolder.bind(getItem(position))
        return convertView
    }

    override fun getItem(position: Int): PasswordUser = mUserList[position]

    override fun getCount(): Int = mUserList.size

    override fun getItemId(position: Int): Long = position.toLong()

    private inner class ViewHolder(contentView: View) {

        // The inflated root itself is used as the text view. layout_userlistitem must therefore
        // have a TextView as its root, or this cast throws ClassCastException when the holder is
        // built.
        private val nameTv = contentView as TextView

        fun bind(user: PasswordUser) {
            // The username is set on every bind, so a reused row never shows the previous user.
            nameTv.text = user.username
        }

    }

}

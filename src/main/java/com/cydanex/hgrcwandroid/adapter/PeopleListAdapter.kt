/*
 * Feeds a list view with job-seeker rows from a fixed list of PeopleItem. getView inflates one of
 * two row layouts, depending on whether the context is a SearchActivity, then stores a ViewHolder
 * in the row's tag so that recycled rows skip the id lookups. Each call ends in ViewHolder.bind,
 * which rewrites every view from the item, including hiding or showing the optional parts, so a
 * recycled row carries nothing over from the item it showed before.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.SearchActivity
import com.cydanex.hgrcwandroid.bean.PeopleItem
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.util.ADUtils
import com.cydanex.hgrcwandroid.util.ImageUtils
import com.cydanex.hgrcwandroid.view.MyCornerImageView

class PeopleListAdapter(private val ctx: Context, private val peoples: List<PeopleItem>) : BaseAdapter() {

    override fun getItem(position: Int): PeopleItem? {
        return peoples[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return peoples.size
    }

    /**
     * A null convertView means a fresh row. Otherwise the row was built here earlier and its tag
     * already holds its ViewHolder, so the cast holds only while every row comes from this method.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var view: View
        if (null == convertView) {
            // The layout is fixed for each adapter instance because ctx never changes, so a
            // recycled row always matches the layout its holder was built for.
            if (ctx is SearchActivity) {
                view = LayoutInflater.from(ctx).inflate(R.layout.layout_people_item, null)
            } else {
                view = LayoutInflater.from(ctx).inflate(R.layout.layout_people_item_new, null)
            }
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.bind(peoples[position])
        return view
    }

    /**
     * Both row layouts must contain every id looked up here, because bind uses all of these views
     * on each call without checks.
     */
    inner class ViewHolder {
        private val headIv: MyCornerImageView
        private val nameTv: TextView
        private val descTv: TextView
        private val salaryTv: TextView
        private val positionsTv: TextView
        private val dateTv: TextView
        private val contactLayout: LinearLayout
        private val realIv: ImageView
        private val relativeAds: RelativeLayout
        private val adItemImageRightRel: RelativeLayout
        private val adItemImageLeft: ImageView
        private val adItemImageRight: ImageView

        constructor(contentView: View) {
            headIv = contentView.findViewById(R.id.iv_people)
            nameTv = contentView.findViewById(R.id.tv_name)
            descTv = contentView.findViewById(R.id.tv_desc)
            salaryTv = contentView.findViewById(R.id.tv_salary)
            positionsTv = contentView.findViewById(R.id.tv_expectedposition)
            dateTv = contentView.findViewById(R.id.tv_date)
            realIv = contentView.findViewById(R.id.iv_real)
            contactLayout = contentView.findViewById(R.id.layout_contact)
            relativeAds = contentView.findViewById(R.id.relative_ads)
            adItemImageRightRel = contentView.findViewById(R.id.ad_item_image_rightrel)
            adItemImageLeft = contentView.findViewById(R.id.ad_item_image_left)
            adItemImageRight = contentView.findViewById(R.id.ad_item_image_right)
        }

        fun bind(people: PeopleItem) {
            // The avatar URL comes from the face map under key "m". A null or empty map, or a
            // missing or empty value, sets the default drawable explicitly, so a recycled row
            // never keeps another person's picture.
            if (!people.face.isNullOrEmpty()) {
                if (!people.face?.get("m").isNullOrEmpty()) {
                    ImageUtils.loadImageFromNet(ctx, people.face?.get("m"), R.drawable.home_default_people, headIv)
                } else {
                    headIv.setImageResource(R.drawable.home_default_people)
                }
            } else {
                headIv.setImageResource(R.drawable.home_default_people)
            }
            // Only the exact string "1" counts; any other value, including null, removes the icon.
            if ("1" == people.real) {
                realIv.show()
                ImageUtils.loadImageFromNet(ctx, people.realimg, realIv)
            } else {
                realIv.remove()
            }
            positionsTv.text = "求职：${people.positions}"
            nameTv.text = people.realname
            salaryTv.text = people.money
            dateTv.text = people.time
            // Joins work and hope_city with " | ". For example, work "A" and city "B" give "A |
            // B", city alone gives " | B", and neither gives an empty text.
            val descSb = StringBuilder()
            if (!people.work.isNullOrEmpty()) {
                descSb.append(people.work)
            }
            if (!people.hope_city.isNullOrEmpty()) {
                descSb.append(" | ${people.hope_city}")
            }
            descTv.text = descSb.toString()

            contactLayout.visibility = if (people.contact) View.VISIBLE else View.GONE

            //广告位
            if (people.ads != null && people.ads.isNotEmpty()) {
                relativeAds.visibility = View.VISIBLE
                // With one ad, the right container is hidden and the left image gets ads[0] with
                // flag 1. With two or more ads, both images are shown with flags 11 and 12 from
                // the first two entries, and any further entries are not shown.
                if (people.ads.size == 1) {
                    adItemImageRightRel.visibility = View.GONE
                    ADUtils.setImageForGlide(ctx, adItemImageLeft, people.ads[0], 1)
                } else {
                    adItemImageRightRel.visibility = View.VISIBLE
                    ADUtils.setImageForGlide(ctx, adItemImageLeft, people.ads[0], 11)
                    ADUtils.setImageForGlide(ctx, adItemImageRight, people.ads[1], 12)
                }
            } else {
                relativeAds.visibility = View.GONE
            }
        }

    }

}

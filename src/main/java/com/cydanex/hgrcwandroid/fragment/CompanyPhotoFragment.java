/*
 * Shows a company's photo album as a two-column grid, or a placeholder message when the album is
 * empty. newInstance serializes the list of string maps to JSON in the arguments. onCreateView
 * parses it back with a TypeToken for the generic type, and initView picks the grid or the
 * placeholder by the list's size. Tapping a photo opens PhotoActivity on the whole list at that
 * position.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.PhotoActivity;
import com.cydanex.hgrcwandroid.adapter.PhotoPreviewRvAdapter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.view.GridSpacingItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 企业形象照
 */
public class CompanyPhotoFragment extends Fragment {

    RecyclerView photoRv;
    View defaultView;

    /**
     * Photo entries parsed from the "album" argument. The adapter and the tap handler share this
     * list, so positions line up.
     */
    ArrayList<Map<String, String>> photoDatas;

    public CompanyPhotoFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the list as a JSON string lets a list of maps go into the Bundle; onCreateView must
     * decode it with the matching type.
     */
    public static CompanyPhotoFragment newInstance(ArrayList<Map<String, String>> albums) {
        CompanyPhotoFragment fragment = new CompanyPhotoFragment();
        Bundle args = new Bundle();
        args.putString("album", GsonUtil.toJson(albums));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_photo, container, false);
        // The anonymous TypeToken subclass captures the full generic type, ArrayList of Map of
        // String to String, for GsonUtil.fromJson.
        Type type = new TypeToken<ArrayList<Map<String, String>>>() {
        }.getType();
        photoDatas = GsonUtil.fromJson(getArguments().getString("album"), type);
        initView(view);
        return view;
    }

    private void initView(View view) {
        photoRv = view.findViewById(R.id.rv_photo);
        defaultView = view.findViewById(R.id.layout_default);
        // An empty album hides the grid and shows the default layout with its text set. setAdapter
        // runs only when there is at least one photo.
        if (photoDatas.size() == 0) {
            photoRv.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            TextView contentText = defaultView.findViewById(R.id.tv_contentText);
            contentText.setText("该企业未上传任何图片");
        } else {
            photoRv.setVisibility(View.VISIBLE);
            defaultView.setVisibility(View.GONE);
            setAdapter();
        }

    }

    protected void setAdapter() {
        photoRv.setHasFixedSize(true);
        // Two spans to match the GridLayoutManager below, with 10 dp spacing converted to pixels
        // for the current screen.
        photoRv.addItemDecoration(new GridSpacingItemDecoration(2, PublicTools.dip2px(getContext(), 10), true, 0));
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        photoRv.setLayoutManager(manager);
        PhotoPreviewRvAdapter adapter = new PhotoPreviewRvAdapter(getContext(), photoDatas);
        adapter.setClickListener(new PhotoPreviewRvAdapter.OnItemClickListener() {
            @Override
            public void photoClick(int position) {
                // position indexes photoDatas, the same list that the adapter renders.
                PhotoActivity.show(getContext(), photoDatas, position);
            }
        });
        photoRv.setAdapter(adapter);
    }

}

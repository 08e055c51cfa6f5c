package com.cydanex.hgrcwandroid.interfaceHG;

/**
 * Events a list adapter hands back to the fragment that holds it.
 */
public interface RecyclerViewItemClickListener {
    void OnItemClickListener(int position);

    void showLoadingForFragment();

    void hideLoadingForFragment();

    void onButtonClickListener(int position, String btnName);
}

package com.cydanex.hgrcwandroid.interfaceHG;

import com.cydanex.hgrcwandroid.bean.Numbs;

/**
 * Implemented by the posting management screen; called by its tab fragments.
 */
public interface RecruitManagementInterface {
    void addRecruitPublish();

    void reSetTitleNums(Numbs numbs);

    void showLoadingForFragment();

    void hideLoadingForFragment();
}

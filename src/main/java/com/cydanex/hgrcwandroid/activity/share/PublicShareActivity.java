package com.cydanex.hgrcwandroid.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.util.ManagerCenter;

/**
 * Share step after a posting went online: loads the posting's share data and opens ShareActivity
 * as a public share (PUBLIC: closing it posts MessageEvent 11), then closes itself.
 */
public class PublicShareActivity extends BaseActivity {

    private static final String EXTRA_ID = "id";

    public static void show(Context context, String id) {
        Intent intent = new Intent(context, PublicShareActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_share);
        String id = getIntent().getStringExtra(EXTRA_ID);
        ManagerCenter.getInstance().openShare(this, id, null, true, this::finish);
    }
}

/*
 * Lets the user pick one account from a list passed in by the caller. show serializes the list to
 * JSON in the "userdata" extra and starts this screen for result with request 7001. onCreate
 * decodes that JSON, fills the ListView and wires a row tap. The tap returns the chosen username
 * with result code 7002, while the close button finishes with no result set.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PasswordChooseUserAdapter;
import com.cydanex.hgrcwandroid.bean.PasswordUser;
import com.cydanex.hgrcwandroid.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PasswordChooseUserActivity extends BaseActivity{
    private static final String USERDATA = "userdata";
    ListView userListView;
    ImageView closeBtn;
    ArrayList<PasswordUser> userList;
    public static void show(Activity context, List<PasswordUser> userList) {
        Intent intent = new Intent(context, PasswordChooseUserActivity.class);
        // The list travels as one JSON string, and onCreate decodes it with a TypeToken for the
        // same list type.
        intent.putExtra(USERDATA, GsonUtil.toJson(userList));
        context.startActivityForResult(intent, 7001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_chooseuser);
        initView();
        addListener();
        // The TypeToken keeps the element type, so Gson builds PasswordUser objects rather than
        // generic maps.
        Type listType = new TypeToken<ArrayList<PasswordUser>>(){}.getType();
        String userdata = getIntent().getStringExtra(USERDATA);
        userList = (ArrayList<PasswordUser>) GsonUtil.fromJson(userdata, listType);
        // Runs after userList is parsed, because the adapter is built from that list.
        setDataToView();
    }
    @Override
    protected void initView() {
        userListView = (ListView)findViewById(R.id.lv_user);
        closeBtn = (ImageView)findViewById(R.id.iv_close);
    }
    protected void setDataToView()
    {
        PasswordChooseUserAdapter adapter = new PasswordChooseUserAdapter(this, userList);
        userListView.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes userList directly, since the adapter was given that
                // same list.
                PasswordUser passwordUser = userList.get(position);
                String username = passwordUser.getUsername();
                // Reuses the launching intent as result data, so the "userdata" extra goes back
                // along with "username".
                Intent intent = getIntent();
                intent.putExtra("username", username);
                setResult(7002, intent);
                finish();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult hands the caller the default cancelled result, so no
                // username comes back.
                finish();
            }
        });
    }
}

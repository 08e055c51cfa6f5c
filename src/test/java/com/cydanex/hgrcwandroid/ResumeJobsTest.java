/*
 * Drives the job seeker's resume screens end to end under Robolectric, starting the app from
 * launch in every test and acting through a shared AppDriver: logging in or signing up, then
 * tapping, typing and waiting on views and activities as a user would. The jobs tests cover the
 * sign-up steps, edits made from the resume overview, photo and avatar flows, and a company
 * viewing a seeker's works. The rules tests check that bad input leaves the form open and shows a
 * toast. Private helpers at the end reach the overview, turn wheel pickers found in the shown
 * dialog, and tap list rows and tag children by text or index.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.cydanex.hgrcwandroid.activity.CityChooseActivity;
import com.cydanex.hgrcwandroid.activity.CityMultiChooseActivity;
import com.cydanex.hgrcwandroid.activity.EduResumeIntroEditActivity;
import com.cydanex.hgrcwandroid.activity.JobResumeIntroEditActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.PeoplePhoneCertificateActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeManagerActivity;
import com.cydanex.hgrcwandroid.activity.PhotoActivity;
import com.cydanex.hgrcwandroid.activity.PhotoEditActivity;
import com.cydanex.hgrcwandroid.activity.PhotoManagerActivity;
import com.cydanex.hgrcwandroid.activity.PhotoPreviewActivity;
import com.cydanex.hgrcwandroid.activity.PositionMultiChooseActivity;
import com.cydanex.hgrcwandroid.activity.block.BlockSetActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/** The job seeker's resume and profile: each resume job from the program's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResumeJobsTest {

    /**
     * JUnit 4 makes a new test-class instance for each test method, so each test gets its own
     * driver, which closeApp ends afterwards.
     */
    private final AppDriver app = new AppDriver();

    /** Lets the calls still under way land in the test that made them, then ends every screen. */
    @After
    public void closeApp() {
        app.closeAll();
    }

    // ---- jobs

    @Test
    public void newSeekerSignsUpThroughAllResumeSteps() {
        signUpAsNewSeeker("13700000601");
        fillBaseInfo("王小明", 2); // 1-3年
        app.click(R.id.btn_next);
        app.waitForView(R.id.layout_expected_position, 10_000);
        fillJobIntention();
        app.click(R.id.btn_next);
        app.waitForView(R.id.fvp_tag, 10_000);
        pickTags(0, 1, 2);
        app.click(R.id.btn_next);
        app.waitForView(R.id.et_school_name, 10_000);
        app.type(R.id.et_school_name, "北京大学");
        // Education runs from 6 years back to 2 years back, so the end lies after the start; the
        // work dates below (2, then 1) keep the same order, unlike the refused case near the end.
        pickDate(R.id.tv_start_time, 6);
        pickDate(R.id.tv_end_time, 2);
        app.click(R.id.btn_next);
        app.waitForView(R.id.et_company_name, 10_000);

        // Back walks the steps backwards: work -> education; skipping goes forward again
        app.current().onBackPressed();
        app.waitForView(R.id.et_school_name, 5_000);
        app.click(R.id.tv_jump);
        app.waitForView(R.id.et_company_name, 5_000);

        app.type(R.id.et_company_name, "星河科技");
        app.type(R.id.et_position, "测试工程师");
        pickDate(R.id.tv_start_time, 2);
        pickDate(R.id.tv_end_time, 1);
        app.click(R.id.btn_complete);
        app.waitFor(PhotoManagerActivity.class, 10_000);
        // The user type is read straight from the application singleton once the last step
        // completes, before the optional photo step is skipped with tv_jump.
        assertEquals(12, ApplicationConst.getInstance().userType);
        app.click(R.id.tv_jump);
        app.waitFor(MainActivity.class, 10_000);

        app.click(R.id.bottomlayout_my);
        // app.describe() is the failure message throughout, so a timeout reports the screen as it
        // stood rather than a bare false.
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("王小明"), 10_000));
        app.click(R.id.layout_info);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        // These four values come from four different steps (school, company, expected position,
        // first tag), so together they check that every step reached the saved resume.
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("北京大学") && app.showsText("星河科技")
                && app.showsText("Java开发") && app.showsText("沟通能力强"), 10_000));
    }

    @Test
    public void resumeOverviewHidesAndShowsResume() {
        openResumeOverview("13800000001", "李明");
        assertTrue(app.showsText("隐藏简历"));
        app.click(R.id.tv_hiddenResume);
        // Hiding goes through a confirm button; showing again, two lines down, is asserted with no
        // confirm tap.
        app.click(R.id.btn_confirm);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("显示简历"), 10_000));
        app.click(R.id.tv_hiddenResume);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("隐藏简历"), 10_000));
    }

    @Test
    public void editBaseInfoSavesAndReadsBack() {
        openBaseInfoForm();
        app.type(R.id.et_name, "李明明");
        app.click(R.id.layout_woman);
        app.click(R.id.layout_edu);
        pick(5); // 硕士
        app.click(R.id.layout_native_place);
        app.waitFor(CityChooseActivity.class, 10_000);
        app.waitForText("广东", 10_000);
        // The child list is only tapped after the city text appears, because the cities fill in
        // only once the province is chosen.
        app.clickTextIn(app.view(R.id.lv_parent), "广东");
        app.waitForText("深圳市", 5_000);
        app.clickTextIn(app.view(R.id.lv_child), "深圳市");
        app.waitFor(PeopleInfoEditActivity.class, 10_000);
        app.click(R.id.layout_contact_phone);
        app.waitFor(PeoplePhoneCertificateActivity.class, 10_000);
        app.type(R.id.et_phone, "13600000001");
        app.click(R.id.tv_checknum);
        // Polling lets the code request reach the server before the code is read back by number
        // and the kind "handphone" and typed as a user would.
        assertTrue(app.runUntil(() -> ApiServer.lastSmsCode("13600000001", "handphone") != null, 10_000));
        app.focus(R.id.et_checknum);
        app.type(R.id.et_checknum, ApiServer.lastSmsCode("13600000001", "handphone"));
        app.click(R.id.btn_confirm);
        app.waitFor(PeopleInfoEditActivity.class, 10_000);
        app.click(R.id.tv_save);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        // Each value comes from a different control on the form (name, education wheel, gender,
        // city chooser, verified phone), so one missed save shows up here.
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("李明明") && app.showsText("硕士")
                && app.showsText("女") && app.showsText("深圳市") && app.showsText("13600000001"), 10_000));
    }

    /** 李明's base info form, from his resume overview. */
    private void openBaseInfoForm() {
        openResumeOverview("13800000001", "李明");
        app.click(R.id.layout_baseinfo);
        app.waitFor(PeopleInfoEditActivity.class, 10_000);
        app.waitForView(R.id.et_name, 10_000);
    }

    /** Turned while editing: the re-created form's education picker still offers its choices. */
    @Test
    public void baseInfoEducationPickerWorksAfterTurning() {
        openBaseInfoForm();
        // The form is recreated before the picker is opened, so the picker here belongs to the new
        // instance.
        app.recreate();
        app.click(R.id.layout_edu);
        // Index 6 should map to the asserted label, just as index 5 maps to the degree noted in
        // the edit test, which shows the choice list survived recreation.
        pick(6);
        assertEquals("博士", ((TextView) app.view(R.id.tv_edu)).getText().toString());
    }

    @Test
    public void resumeOverviewChangesAvatarFromCamera() throws Exception {
        PeopleResumeManagerActivity overview = openResumeOverview("13800000001", "李明");
        // Permissions are granted before the tap that needs them.
        AppDriver.grantPhotoPermissions();
        app.click(R.id.iv_person);
        // tapToOutside returns the Intent the app sent outward, and its action must be a camera
        // capture.
        Intent capture = app.tapToOutside(() -> app.click(R.id.tv_camera));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        AppDriver.writePhoto(new File(overview.getExternalCacheDir(), "person/photo.jpg"), Color.BLUE);
        // The result is answered with no data Intent, so the image can only come from the file
        // written just before it.
        app.answerOutside(Activity.RESULT_OK, null);
        app.waitFor(CropImageActivity.class, 10_000);
        app.click(com.soundcloud.android.crop.R.id.btn_done);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        // faceUrl reads from the overview instance obtained before the camera trip, so this passes
        // only if that same instance took the new avatar.
        assertTrue(app.describe(), app.runUntil(() -> faceUrl(overview).contains("avatar_1001_"), 10_000));
        app.click(R.id.tv_block);
        app.waitFor(BlockSetActivity.class, 10_000);
    }

    @Test
    public void editJobIntentionSavesAndReadsBack() {
        openResumeOverview("13800000001", "李明");
        app.click(R.id.layout_jobintention);
        app.waitForView(R.id.layout_expected_salary, 10_000);
        // Settling before the tap lets the form finish loading the saved intention, which the next
        // chooser check relies on.
        app.settle();
        app.click(R.id.layout_expected_site);
        app.waitFor(CityMultiChooseActivity.class, 10_000);
        app.waitForText("北京市", 10_000); // the saved area comes chosen
        assertEquals(1, ((ViewGroup) app.view(R.id.layout_selectedPosition)).getChildCount()); // it alone
        app.clickTextIn(app.view(R.id.lv_child), "全国");
        app.click(R.id.textView_confirm);
        app.settle();
        app.click(R.id.layout_expected_salary);
        // The salary picker has two wheels, so two indexes are given: 4 for the first wheel, 0 for
        // the second.
        pick(4, 0); // 8000-10000
        app.click(R.id.layout_expected_work_type);
        pick(1); // 兼职
        app.click(R.id.tv_save);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        // The sites are expected joined by a comma in choice order: the saved area first, then the
        // one added here.
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("8000-10000") && app.showsText("兼职")
                && app.showsText("北京市,全国"), 10_000));
    }

    @Test
    public void editTagsWithCustomTagSavesAndReadsBack() {
        openResumeOverview("13800000001", "李明");
        app.click(R.id.layout_tag);
        ViewGroup tags = (ViewGroup) app.waitForView(R.id.fvp_tag, 10_000);
        assertEquals("[沟通能力强, 责任心强, 学习能力强]", selectedTags(tags).toString()); // the saved ones
        pickTags(0, 4); // 沟通能力强 off, 团队合作 on
        // The custom tag is added after the toggles, so the saved set mixes preset and custom
        // tags.
        addCustomTag("善于倾听");
        app.click(R.id.tv_save);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("善于倾听") && app.showsText("团队合作")
                && app.showsText("责任心强"), 10_000));
        // Absence is checked only after the other tags show, because checking earlier would pass
        // before the overview had reloaded.
        assertTrue(!app.showsText("沟通能力强"));
    }

    @Test
    public void educationEntryIsAddedEditedAndDeleted() {
        openResumeOverview("13800000001", "李明");
        app.click(R.id.layout_education_add);
        app.waitForView(R.id.et_school_name, 10_000);
        app.type(R.id.et_school_name, "清华大学");
        app.type(R.id.et_professional, "软件工程");
        pickDate(R.id.tv_start_time, 8);
        pickDate(R.id.tv_end_time, 5);
        app.click(R.id.layout_certificate);
        app.waitForView(R.id.et_intro, 10_000);
        app.type(R.id.et_intro, "计算机二级");
        // This save returns from the certificate sub-screen to the education form; the second
        // tv_save below sends the entry to the overview.
        app.click(R.id.tv_save);
        app.waitForView(R.id.et_school_name, 10_000);
        app.click(R.id.tv_save);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("清华大学") && app.showsText("计算机二级"), 10_000));

        // The seeded school must still show after the new entry is deleted, proving that only the
        // tapped entry went.
        editThenDeleteEntry(R.id.lv_education, "清华大学", R.id.et_professional, "人工智能", "北京理工大学");
    }

    @Test
    public void educationFreeTextIsEditedThenSwitchedToEntries() {
        openResumeOverview("13800000002", "张悦");
        assertTrue(app.showsText("深圳大学"));
        // This seeker's education is held as free text, so tapping it opens the text editor
        // instead of an entry form.
        app.click(R.id.tv_edu_experience);
        app.waitFor(EduResumeIntroEditActivity.class, 10_000);
        app.type(R.id.et_intro, "2016-2020 深圳大学 工业设计");
        app.click(R.id.tv_save);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("工业设计"), 10_000));

        app.click(R.id.tv_edu_experience);
        app.waitFor(EduResumeIntroEditActivity.class, 10_000);
        // Switching mode replaces the free text with an entry form, which is why the school name
        // is typed again.
        app.click(R.id.tv_change_mode);
        app.waitForView(R.id.et_school_name, 10_000);
        app.type(R.id.et_school_name, "深圳大学");
        pickDate(R.id.tv_start_time, 9);
        pickDate(R.id.tv_end_time, 5);
        app.click(R.id.tv_save);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        // The null check covers the moment before the list is laid out; the count of 1 shows the
        // free text became exactly one entry.
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.lv_education) != null
                && ((ListView) app.view(R.id.lv_education)).getAdapter().getCount() == 1, 10_000));
    }

    @Test
    public void workEntryIsAddedWithDescriptionEditedAndDeleted() {
        openResumeOverview("13800000001", "李明");
        app.click(R.id.layout_job_experience_add);
        app.waitForView(R.id.et_company_name, 10_000);
        app.type(R.id.et_company_name, "远山科技");
        app.type(R.id.et_position, "Android开发");
        pickDate(R.id.tv_start_time, 3);
        pickDate(R.id.tv_end_time, 1);
        app.click(R.id.layout_job_description);
        app.waitFor(JobResumeIntroEditActivity.class, 10_000);
        String demo = text(R.id.tv_demo);
        app.click(R.id.layout_refresh);
        // The sample text is captured first so the refresh can be shown to change it.
        assertTrue(!demo.equals(text(R.id.tv_demo)));
        app.type(R.id.et_intro, "负责安卓客户端");
        app.click(R.id.tv_save);
        app.waitForView(R.id.et_company_name, 10_000);
        // The typed description comes back into the work form before the form itself is saved.
        assertEquals("负责安卓客户端", text(R.id.tv_job_description));
        app.click(R.id.tv_save);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("远山科技") && app.showsText("负责安卓客户端"), 10_000));

        editThenDeleteEntry(R.id.lv_workexperience, "远山科技", R.id.et_position, "高级Android开发", "晨星软件有限公司");
    }

    @Test
    public void worksAlbumAddsViewsAndDeletesAPhoto() throws Exception {
        app.startAndLogin("13800000001", "123456");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.product_rel, 10_000);
        app.waitForText("李明", 10_000);
        app.click(R.id.product_rel);
        PhotoManagerActivity manager = app.waitFor(PhotoManagerActivity.class, 10_000);
        app.waitForView(R.id.to_add_phto, 10_000);
        // Permissions are granted before the add tile is tapped.
        AppDriver.grantPhotoPermissions();
        app.click(R.id.to_add_phto);
        assertEquals(Intent.ACTION_PICK, app.tapToOutside(() -> app.click(R.id.tv_ablum)).getAction());
        File photo = AppDriver.writePhoto(new File(manager.getExternalCacheDir(), "album/work.jpg"), Color.RED);
        // The photo's file Uri is returned as the pick result's data, as a gallery answer would
        // carry it.
        app.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView grid = (RecyclerView) app.waitForView(R.id.rv_photo, 10_000);
        assertTrue(app.describe(), app.runUntil(() -> grid.getChildCount() > 1, 10_000)); // the add tile, then the photo

        // Child 0 is the add tile, so child 1 is the photo just added.
        grid.getChildAt(1).performClick();
        app.waitFor(PhotoEditActivity.class, 10_000);
        app.click(R.id.tv_delete);
        // Delete asks for confirmation in a snackbar; settling lets it appear before its action
        // button is tapped.
        app.settle();
        app.click(com.google.android.material.R.id.snackbar_action);
        app.waitFor(PhotoManagerActivity.class, 10_000);
        // The manager is back once its add tile is found again.
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.to_add_phto) != null, 10_000));
    }

    @Test
    public void newSeekerWithoutWorkExperienceFinishesWithStrengths() {
        signUpAsNewSeeker("13700000602");
        fillBaseInfo("赵小雨", 0); // 实习期
        app.click(R.id.btn_next);
        app.waitForView(R.id.layout_expected_position, 10_000);
        fillJobIntention();
        app.click(R.id.btn_next);
        app.waitForView(R.id.fvp_tag, 10_000);
        pickTags(0, 1, 2);
        app.click(R.id.btn_next);
        app.waitForView(R.id.et_school_name, 10_000);
        app.click(R.id.tv_jump);
        app.waitForView(R.id.tv_no_work_experience, 10_000);
        // With no work experience, the flow goes to the strengths text editor, and completion
        // happens from there instead of from the work form.
        app.click(R.id.tv_no_work_experience);
        app.waitFor(JobResumeIntroEditActivity.class, 10_000);
        app.type(R.id.et_intro, "做事细心，善于学习新东西，乐于与人合作。");
        app.click(R.id.btn_complete);
        app.waitFor(PhotoManagerActivity.class, 10_000);
        assertEquals(12, ApplicationConst.getInstance().userType);
    }

    @Test
    public void returnedWorkPhotoShowsReasonAndIsDeleted() {
        app.startAndLogin("13800000002", "123456");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.product_rel, 10_000);
        app.waitForText("张悦", 10_000);
        app.click(R.id.product_rel);
        app.waitFor(PhotoManagerActivity.class, 10_000);
        RecyclerView grid = (RecyclerView) app.waitForView(R.id.rv_photo, 10_000);
        // The seeded seeker already has a photo, so a child beyond the add tile appears without
        // uploading.
        assertTrue(app.runUntil(() -> grid.getChildCount() > 1, 5_000)); // the add tile, then the photo
        grid.getChildAt(1).performClick();
        // Tapping the returned photo shows its reason at once, with no wait, so the reason is
        // checked right after the click.
        assertTrue(app.describe(), app.showsText("图片不清晰"));
        app.click(R.id.btn_confirm);
        // Confirming leads to the album option, and the grid is then expected to hold exactly the
        // add tile and one photo.
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.tv_ablum) != null, 10_000));
        assertTrue(app.describe(), app.runUntil(() -> grid.getChildCount() == 2, 10_000)); // the add tile, the shown photo
    }

    @Test
    public void companyViewsSeekerWorksInViewers() {
        app.startAndLogin("13900000001", "123456");
        // A company account's first screen lists the seeded seeker, who is opened by tapping the
        // name.
        app.waitForText("张悦", 10_000);
        app.clickText("张悦");
        app.waitFor(PeopleResumeActivity.class, 10_000);
        app.waitForView(R.id.layout_production, 10_000);
        app.click(R.id.layout_production);
        app.waitFor(PhotoPreviewActivity.class, 10_000);
        RecyclerView grid = (RecyclerView) app.waitForView(R.id.rv_photo, 10_000);
        assertTrue(app.runUntil(() -> grid.getChildCount() > 0, 5_000));
        // Child 0 is used here because the preview grid has no add tile in front of the photos.
        grid.getChildAt(0).performClick();
        app.waitFor(PhotoActivity.class, 10_000);
        app.waitForView(R.id.pager_photo, 10_000);
    }

    @Test
    public void avatarFromAlbumLeavesThePickedPhotoAsItWas() throws Exception {
        PeopleResumeManagerActivity overview = openResumeOverview("13800000001", "李明");
        // The photo is placed under the app's external files dir and read in full before cropping,
        // so it can be compared byte for byte afterwards.
        File picked = AppDriver.writePhoto(new File(overview.getExternalFilesDir(null), "Pictures/me.jpg"), Color.GREEN);
        byte[] before = Files.readAllBytes(picked.toPath());
        app.cropFromAlbum(R.id.iv_person, picked);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        assertTrue(app.describe(), app.runUntil(() -> faceUrl(overview).contains("avatar_1001_"), 10_000));
        // Equal bytes mean the crop wrote its output somewhere other than the picked file.
        assertTrue("the picked photo was overwritten", Arrays.equals(before,
                Files.readAllBytes(picked.toPath())));
    }

    // ---- rules

    @Test
    public void fewerThanThreeTagsAreNotSaved() {
        openResumeOverview("13800000001", "李明");
        app.click(R.id.layout_tag);
        ViewGroup tags = (ViewGroup) app.waitForView(R.id.fvp_tag, 10_000);
        // Every selected tag is clicked to deselect it, so after the two picks below exactly two
        // are selected, one short of the minimum.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (tags.getChildAt(i).isSelected()) {
                tags.getChildAt(i).performClick();
            }
        }
        pickTags(5, 6);
        app.click(R.id.tv_save);
        // String.valueOf turns a missing toast into "null", which fails contains(), so the poll
        // keeps waiting instead of throwing.
        assertTrue(app.lastToast(), app.runUntil(() -> String.valueOf(app.lastToast()).contains("请至少选择三个标签"), 5_000));
        // These forms are all checked against PeopleInfoEditActivity, and staying on it means the
        // save was refused.
        assertTrue(app.current() instanceof PeopleInfoEditActivity);
    }

    @Test
    public void educationWithoutSchoolNameIsNotSaved() {
        openResumeOverview("13800000001", "李明");
        app.click(R.id.layout_education_add);
        app.waitForView(R.id.et_school_name, 10_000);
        // The dates are valid and in order, so the missing school name is the only fault.
        pickDate(R.id.tv_start_time, 8);
        pickDate(R.id.tv_end_time, 5);
        app.click(R.id.tv_save);
        assertTrue(app.lastToast(), app.runUntil(() -> String.valueOf(app.lastToast()).contains("请输入学校名称"), 5_000));
        assertTrue(app.current() instanceof PeopleInfoEditActivity);
    }

    @Test
    public void workEndingBeforeItStartsIsRefused() {
        openResumeOverview("13800000001", "李明");
        app.click(R.id.layout_job_experience_add);
        app.waitForView(R.id.et_company_name, 10_000);
        app.type(R.id.et_company_name, "远山科技");
        app.type(R.id.et_position, "Android开发");
        // The start is 1 year back and the end 3 years back, so the end falls two years before the
        // start.
        pickDate(R.id.tv_start_time, 1);
        pickDate(R.id.tv_end_time, 3);
        app.click(R.id.tv_save);
        assertTrue(app.lastToast(), app.runUntil(() -> String.valueOf(app.lastToast()).contains("结束时间不能早于开始时间"), 5_000));
        assertTrue(app.current() instanceof PeopleInfoEditActivity);
    }

    // ---- steps

    /**
     * The entry of {@code list} is opened, its {@code field} saved as {@code value} (shown on the overview), then
     * opened again and deleted: {@code remaining} still shows.
     */
    private void editThenDeleteEntry(int list, String entry, int field, String value, String remaining) {
        // The row is found by its adapter item's text and opened into the entry's edit form.
        clickRow(list, entry);
        app.waitForView(field, 10_000);
        app.type(field, value);
        app.click(R.id.tv_save);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText(value), 10_000));
        // The row is found again by the same entry text, so the edit must not have changed the
        // text used to match it.
        clickRow(list, entry);
        app.waitForView(R.id.btn_delete, 10_000);
        app.click(R.id.btn_delete);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        // Both halves must hold together: the deleted entry is gone and the other entry is still
        // listed.
        assertTrue(app.describe(), app.runUntil(() -> !app.showsText(entry) && app.showsText(remaining), 10_000));
    }

    /** From the program's start: SMS-code login of a new mobile, identity "job seeker", the resume form. */
    private void signUpAsNewSeeker(String mobile) {
        // The mobile must be new to the server, which is why each sign-up test passes its own
        // number.
        app.signUpByCode(mobile);
        app.click(R.id.lin_seeker);
        app.waitFor(PeopleInfoEditActivity.class, 10_000);
        app.waitForView(R.id.et_name, 10_000);
    }

    private void fillBaseInfo(String name, int experience) {
        app.type(R.id.et_name, name);
        app.click(R.id.layout_man);
        app.click(R.id.layout_birthday);
        // No indexes means the birthday picker is confirmed with its default date.
        pick();
        app.click(R.id.layout_work_experience);
        // The caller's index picks the experience level; the tests pass 2 and 0.
        pick(experience);
        app.click(R.id.layout_edu);
        pick(4); // 本科
    }

    private void fillJobIntention() {
        app.click(R.id.layout_expected_position);
        app.waitFor(PositionMultiChooseActivity.class, 10_000);
        chooseInList("技术", "Java开发");
        app.click(R.id.layout_expected_site);
        app.waitFor(CityMultiChooseActivity.class, 10_000);
        chooseInList("北京", "北京市");
        // The chooser must be gone and the form shown again before the salary row is tapped.
        app.waitForView(R.id.layout_expected_salary, 10_000);
        app.click(R.id.layout_expected_salary);
        pick(2, 1); // 3000-8000
        app.click(R.id.layout_expected_work_type);
        pick(0); // 全职
    }

    /** On a two-list chooser (groups, items): taps the group, its item, then confirms. */
    private void chooseInList(String group, String item) {
        app.waitForText(group, 10_000);
        app.clickTextIn(app.view(R.id.lv_parent), group);
        app.waitForText(item, 5_000);
        app.clickTextIn(app.view(R.id.lv_child), item);
        app.click(R.id.textView_confirm);
        // Settling lets the form show the confirmed choice before the next tap.
        app.settle();
    }

    private void addCustomTag(String tag) {
        ViewGroup tags = (ViewGroup) app.view(R.id.fvp_tag);
        // The tag layout's last child is taken as the add button that opens the custom tag input.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        app.type(R.id.edit_tagText, tag);
        app.click(R.id.button_confirm);
    }

    /** Taps the row of the list that shows the text. */
    private void clickRow(int listId, String text) {
        ListView list = (ListView) app.view(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matching goes by the adapter item's String.valueOf, so it depends on the item's
            // toString, and the first row that contains the text wins.
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                // No row view is passed; position and id are both the index, which is what the
                // list's item click listener receives.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // With no match the test fails with the current screen described, instead of silently
        // tapping nothing.
        throw new AssertionError("no row " + text + " in " + app.describe());
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private static String faceUrl(PeopleResumeManagerActivity overview) {
        try {
            // The private field peopleView is read by reflection, because the overview's loaded
            // profile is not otherwise reachable from the test.
            Field field = PeopleResumeManagerActivity.class.getDeclaredField("peopleView");
            field.setAccessible(true);
            PeopleView view = (PeopleView) field.get(overview);
            // An empty string when the profile or its face is still null lets a contains() poll
            // keep waiting instead of throwing.
            return view == null || view.getFace() == null ? "" : String.valueOf(view.getFace().getM());
        } catch (ReflectiveOperationException e) {
            // A renamed or retyped field surfaces as a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Selected tags are returned in child order, so the expected list in the edit test follows the
     * layout order.
     */
    private static List<String> selectedTags(ViewGroup tags) {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (tags.getChildAt(i).isSelected()) {
                selected.add(((TextView) tags.getChildAt(i)).getText().toString());
            }
        }
        return selected;
    }

    private void pickTags(int... indexes) {
        ViewGroup tags = (ViewGroup) app.view(R.id.fvp_tag);
        for (int i : indexes) {
            // Each index is clicked once in the order given; the edit test relies on a click on an
            // already selected tag turning it off.
            tags.getChildAt(i).performClick();
        }
    }

    /** A seeded seeker from the start: My page -> "my resume" -> the resume overview. */
    private PeopleResumeManagerActivity openResumeOverview(String mobile, String name) {
        // Every seeded account logs in with the same password.
        app.startAndLogin(mobile, "123456");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_info, 10_000);
        // Waiting for the name makes sure the My page has loaded before layout_info is tapped.
        app.waitForText(name, 10_000); // the My page has loaded the seeker's index
        app.click(R.id.layout_info);
        PeopleResumeManagerActivity overview = app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        // Settling lets the overview load the resume before callers check its text.
        app.settle();
        return overview;
    }

    /** Opens the date picker of the field and picks a date {@code yearsAgo} years back (wheels: year, month, day). */
    private void pickDate(int field, int yearsAgo) {
        app.click(field);
        List<WheelView> wheels = wheels();
        WheelView year = wheels.get(0);
        // The year index is counted back from the wheel's maximum: with a maximum of 50 and
        // yearsAgo 6 the wheel is set to 44; only the year wheel is turned, leaving month and day
        // as shown.
        year.setCurrentItem(year.getMaxValue() - yearsAgo);
        app.click(R.id.btn_confirm);
    }

    /** Turns the picker's shown wheels to the indexes and confirms. */
    private void pick(int... indexes) {
        List<WheelView> wheels = wheels();
        for (int i = 0; i < indexes.length; i++) {
            // Wheel i takes indexes[i]; wheels beyond the indexes given keep their current item,
            // and more indexes than wheels ends in an IndexOutOfBoundsException.
            wheels.get(i).setCurrentItem(indexes[i]);
        }
        app.click(R.id.btn_confirm);
    }

    private List<WheelView> wheels() {
        // The picker must already be shown by the preceding click; a null dialog fails with a
        // description instead of a NullPointerException.
        Dialog dialog = app.dialog();
        assertNotNull("no picker shown: " + app.describe(), dialog);
        List<WheelView> wheels = new ArrayList<>();
        // Wheels are gathered from the dialog window's decor view, so only this picker's wheels
        // count.
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        assertTrue("no wheels in the picker", !wheels.isEmpty());
        return wheels;
    }

    private static void collectWheels(View view, List<WheelView> out) {
        // Hidden subtrees are skipped, so wheels the picker does not show never take an index and
        // pick's indexes line up with the visible wheels.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            // Children are walked depth first in layout order, which gives wheels.get(0) as the
            // first shown wheel, the year in the date picker.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

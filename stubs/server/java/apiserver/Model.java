// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records of the in-memory store. Field names follow seed.json, which Gson reads into them; fields
 * marked "not seeded" are filled by the store. Ids are strings, as the app reads them.
 */
final class Model {

    private Model() {
    }

    /** A city or, with parent "0", a province. */
    static class City {
        String id;
        String name;
        String parent;
    }

    /** A position category or, with parent "0", a group of them. */
    static class Position {
        String id;
        String name;
        String parent;
    }

    /** A login. role 10 none chosen, 11 company, 12 job seeker; id is also the profile id. */
    static class Account {
        String id;
        String mobile;
        String username;
        String password;
        int role;
        /** WeChat account linked (account security page). */
        boolean wxBound;
        String wxNickname;
        /** WeChat notices: 1 on, 0 off. */
        int wechatNotice;
        /** The WeChat user linked to this account (see AccountHandlers.wxLogin). */
        String wxOpenid;
        /** Seed: a password login from a device not in devices needs an SMS check first. */
        boolean deviceCheck;
        /** Not seeded: devices that passed an SMS check for this account. */
        final java.util.Set<String> devices = new java.util.HashSet<>();
    }

    /** A login session, keyed by SID. */
    static class Session {
        String sid;
        String userId;
        String devid;
        long created;
        /** Push alias bound ("alias" type 0) or unbound (type 1). */
        boolean alias;
        /** The old mobile whose code passed (sendSmsCode type 99) for a change of number. */
        String verifiedOld;
    }

    /** Company profile; id is the owner's account id. */
    static class Company {
        String id;
        String name;
        String city;
        String businessArea;
        String employees;
        String address;
        String contacter;
        String handphone;
        String intro;
        String logo;
        boolean real;
        /** Contact phone (handphone) confirmed by an SMS code. */
        boolean handChecked;
        int vipDays;
        /** Posting refreshes left today. */
        int topicLeft;
        int invitesTodayMax;
        /** Not seeded: VIP end, epoch seconds (0 = never VIP); only a paid order sets it. */
        long vipUntil;
        /** Contact shown to job seekers who applied. */
        String qq;
        String wechat;
        String email;
        /** Pictures of the company's album (stored file names). */
        List<String> albums = new ArrayList<>();
        /** Not seeded: posting pins used today (company area). */
        int topicUsed;
        /** Profile fields the company editor saves: contact landline, 新店/老店, tags "a,b,c", "1" = mobile hidden. */
        String phone;
        String businessConditions;
        String tags;
        String handphoneHidden;
        /** Not seeded: the last licence verification sent, or null. */
        Licence licence;
        /** Not seeded: interview contacts the company added (company area). */
        List<Contact> contacts = new ArrayList<>();
        /** Where the address is (a place of AmapPlaces); empty: not on the map. */
        String latitude;
        String longitude;
    }

    /** An interview contact a company added (its profile's own contact is not one). */
    static class Contact {
        String id;
        String contacter;
        String handphone;
    }

    /** A company's licence verification: state "0" waiting, "1" passed, "3" sent back. */
    static class Licence {
        String number;
        String linkman;
        String phone;
        String qq;
        String file;
        String state;
        /** Epoch ms of the submission; it is reviewed once it has waited a while. */
        long submitted;
    }

    /** A job posting of a company. */
    static class Posting {
        String id;
        String companyId;
        /** Position category id. */
        String position;
        String title;
        String city;
        String money;
        /** Work type, e.g. full time. */
        String job;
        /** Experience asked for. */
        String work;
        String edu;
        String tags;
        int hits;
        boolean hidden;
        /** Seed: hours since the last refresh. */
        int ageHours;
        /** Not seeded: last refresh, epoch ms. */
        long refreshed;
        /** Not seeded: last pin (company invite topic), epoch ms. */
        long pinned;
        /** Job description. */
        String intro;
        /** Head count wanted. */
        int number;
        /** Listed on the urgent jobs page. */
        boolean urgent;
        // Set by the company's posting editor (company area): sex / carfare / roomfood / worktype
        // / experience option ids, work hours, salary bounds, address and its position.
        String sex;
        String carfare;
        String roomfood;
        String worktime;
        String money2;
        String money3;
        String address;
        String latitude;
        String longitude;
    }

    /** A job seeker's resume; id is the owner's account id. */
    static class Person {
        String id;
        String realname;
        String sex;
        int age;
        String localCity;
        List<String> hopeCity = new ArrayList<>();
        List<String> positions = new ArrayList<>();
        String money;
        String work;
        String edu;
        String intro;
        String handphone;
        String avatar;
        boolean real;
        /** Not seeded: the last real-name submission (people action real), or null. */
        RealName realName;
        /** Resume hidden from companies. */
        boolean hidden;
        int hits;
        /** Resume refreshes left today. */
        int topicLeft;
        int ageHours;
        long refreshed;
        // Resume details (resume area): birthday "yyyy-MM-dd", native city id, work type name,
        // salary bounds, "1" = plus commission, tags "a,b,c", free-text education, and which of
        // the free text (0) or the entries (1) shows for work / education.
        String birthday;
        String origoCity;
        String worktype;
        String money2;
        String money3;
        String ti;
        String tags;
        String introEdu;
        int introIsHand;
        int eduIsHand;
        /** Resume review: "1" passed, "0" under review, "-1" returned; null counts as passed. */
        String review;
        /** Applications allowed per day; null: SeekerHandlers.APPLIES_PER_DAY. */
        Integer applyLimit;
        /** Stored file of the WeChat QR code shown to companies ("" / null: none). */
        String weixinImg;
        List<Entry> edus = new ArrayList<>();
        List<Entry> works = new ArrayList<>();
        List<Art> arts = new ArrayList<>();
    }

    /** One education (school) or work (company) entry of a resume; times in epoch seconds. */
    static class Entry {
        String id;
        String starttime;
        String endtime;
        /** School name or company name. */
        String name;
        /** Speciality or position. */
        String title;
        String intro;
        long created;
    }

    /** A picture of a seeker's works album; status "1" shown, "0" waiting, "-1" sent back. */
    static class Art {
        String id;
        String file;
        String status;
        String backMessage;
    }

    /** A real-name submission: checked "0" waiting, "1" passed, "2" rejected. */
    static class RealName {
        String name;
        String idNumber;
        String file;
        String file2;
        String checked;
        /** Epoch ms of the submission; it is reviewed once it has waited a while. */
        long submitted;
    }

    /** A job seeker's application to a posting. */
    static class Application {
        String id;
        String postingId;
        String personId;
        String status;
        int ageHours;
        long time;
        /** Removed from the job seeker's own list (the company still sees it). */
        boolean deletedByPerson;
        /** Removed from the company's list of applications received. */
        boolean deletedByCompany;
    }

    /** An interview invitation from a company to a job seeker. */
    static class Interview {
        String id;
        String postingId;
        String personId;
        String companyId;
        /** "0" waiting for the seeker's answer; anything else answered. */
        String status;
        boolean readByPerson;
        boolean readByCompany;
        int ageHours;
        long time;
        /** The company's note to the job seeker. */
        String message;
        /** The job seeker's reason when declining (status "2"). */
        String reply;
        /** Sent by an old app version: opens the old detail page. */
        boolean legacy;
        /** Removed from the job seeker's own list. */
        boolean deletedByPerson;
        // Filled by the company's invitation form (company area).
        String contacter;
        String phone;
        String address;
        /** Answer deadline, epoch seconds; 1 = none. */
        long limittime;
        boolean deletedByCompany;
        // The picked place of the invitation form (company area).
        String placeName;
        String prov;
        String city;
        String dist;
        String number;
        String latitude;
        String longitude;
    }

    /** A saved posting (type "invite") or resume (type "people"). */
    static class Favorite {
        String userId;
        String targetId;
        String type;
    }

    /**
     * An ad. place: splash, index_people / index_company (home popup), rotate_people /
     * rotate_company (home banner), active_people / active_company (home activity images).
     */
    static class Ad {
        String id;
        String place;
        String title;
        String content;
        String image;
        int width;
        int height;
        /** Profile id to open on tap ("0" none). */
        String userid;
        /** "1" opens the page in the browser. */
        String android;
        String isShare;
        /** Not seeded: taps counted through "adClick". */
        int clicks;
    }

    /** A generated picture served under /files/. */
    static class Image {
        String name;
        int width;
        int height;
        String color;
    }

    /** Text of one row of the WeChat notice page. */
    static class Row {
        String txt;
        String img;
    }

    /** App release data for "handVers". */
    static class App {
        String latestVersion;
        List<String> forceVersions = new ArrayList<>();
        String updateTitle;
        String updateContent;
        String downloadFile;
    }

    /** A stored file. */
    static class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A VIP plan for sale ("vipset2"); rights line up with Seed.vipRightTitles. */
    static class VipPlan {
        String id;
        String title;
        int day;
        int money;
        /** Former price shown struck through, "" none. */
        String youhui;
        String jiao;
        String tui;
        List<String> rights = new ArrayList<>();
    }

    /** A discount card (kind "discount", money = rate out of 10) or coupon (money = amount off). */
    static class Coupon {
        String id;
        String companyId;
        String kind;
        String title;
        String money;
        /** Least plan price it applies to. */
        String condition;
        /** Seed: days until it expires (negative: expired). */
        int daysLeft;
        boolean used;
        /** Not seeded: expiry, epoch seconds. */
        long limit;
    }

    /** A VIP order; paid only by a test's own call (payment is not rebuilt). */
    static class Order {
        String orderNo;
        String companyId;
        String planId;
        String channel;
        String couponId;
        int money;
        boolean paid;
        long created;
        /** The company's VIP end before this order was paid, epoch seconds. */
        long vipUntilBefore;
    }

    /** A kind of report a job seeker can file. */
    static class ReportType {
        String id;
        String title;
        String msg;
    }

    /** A job seeker's report of a company. */
    static class Report {
        String id;
        String userId;
        String companyId;
        String type;
        String postingId;
        String handphone;
        String remark;
        List<String> images = new ArrayList<>();
        long time;
    }

    /** A company a job seeker has blocked. */
    static class Block {
        String userId;
        String companyId;
    }

    /** One look at a profile: a company at a resume, or a seeker at a company or its posting. */
    static class ProfileView {
        String viewerId;
        String targetId;
        /** The posting looked at, if any. */
        String postingId;
        int ageHours;
        /** Not seeded: epoch ms. */
        long time;
    }

    /** The layout of seed.json. */
    static class Seed {
        List<ProfileView> profileViews = new ArrayList<>();
        List<City> cities = new ArrayList<>();
        List<Position> positions = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        List<Company> companies = new ArrayList<>();
        List<Posting> postings = new ArrayList<>();
        List<Person> people = new ArrayList<>();
        List<Application> applications = new ArrayList<>();
        List<Interview> interviews = new ArrayList<>();
        List<Favorite> favorites = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<Image> images = new ArrayList<>();
        List<String> shareBgBig = new ArrayList<>();
        List<String> shareBgSmall = new ArrayList<>();
        Map<String, String> texts = new HashMap<>();
        Map<String, String> versions = new HashMap<>();
        String wechatTitle;
        List<Row> wechatRows = new ArrayList<>();
        App app = new App();
        List<VipPlan> vipPlans = new ArrayList<>();
        /** Row titles of the VIP privilege table; normalRights the values without VIP. */
        List<String> vipRightTitles = new ArrayList<>();
        List<String> normalRights = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<ReportType> reportTypes = new ArrayList<>();
        String reportIntro;
        boolean graying;
    }
}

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
    }

    /** A login session, keyed by SID. */
    static class Session {
        String sid;
        String userId;
        String devid;
        long created;
        /** Push alias bound ("alias" type 0) or unbound (type 1). */
        boolean alias;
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
        int vipDays;
        /** Seed: VIP days still left. */
        int vipDaysLeft;
        /** Posting refreshes left today. */
        int topicLeft;
        int invitesTodayMax;
        /** Not seeded: VIP end, epoch seconds (0 = never VIP). */
        long vipUntil;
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
        /** Resume hidden from companies. */
        boolean hidden;
        int hits;
        /** Resume refreshes left today. */
        int topicLeft;
        int ageHours;
        long refreshed;
    }

    /** A job seeker's application to a posting. */
    static class Application {
        String id;
        String postingId;
        String personId;
        String status;
        int ageHours;
        long time;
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

    /** The layout of seed.json. */
    static class Seed {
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
        boolean graying;
    }
}

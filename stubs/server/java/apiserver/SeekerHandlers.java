// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The job seeker's side: job lists and the "people" endpoint (action = index, ...).
 */
class SeekerHandlers {

    /** Rows per page of a list paged by noid. */
    static final int PAGE = 10;

    private final Store store;
    private final Views views;

    SeekerHandlers(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void register(Routes routes) {
        routes.endpoint("hotInvitesNew", this::hotInvites);
        routes.endpoint("recommendInvitesNew", this::recommendInvites);
        routes.people("index", this::index);
    }

    /** {SID?, noid?}: List of bean/RecruitItem, most viewed first. */
    private Reply hotInvites(Request req) {
        List<Model.Posting> list = visiblePostings(Store.noIds(req));
        list.sort(Comparator.comparingInt((Model.Posting p) -> p.hits).reversed());
        return Reply.ok(recruitItems(list));
    }

    /**
     * {SID, noid?}: postings that match the seeker's resume (wanted position or city), newest
     * first; none without a resume.
     */
    private Reply recommendInvites(Request req) {
        Model.Session s = store.session(req.param("SID"));
        Model.Person person = s == null ? null : store.people.get(s.userId);
        List<Model.Posting> list = new ArrayList<>();
        if (person != null) {
            for (Model.Posting p : visiblePostings(Store.noIds(req))) {
                if (person.positions.contains(p.position) || person.hopeCity.contains(p.city)) {
                    list.add(p);
                }
            }
        }
        list.sort(Comparator.comparingLong((Model.Posting p) -> p.refreshed).reversed());
        return Reply.ok(recruitItems(list));
    }

    private List<Model.Posting> visiblePostings(Set<String> exclude) {
        List<Model.Posting> list = new ArrayList<>();
        for (Model.Posting p : store.postings.values()) {
            if (!p.hidden && !exclude.contains(p.id)) {
                list.add(p);
            }
        }
        return list;
    }

    private List<Map<String, Object>> recruitItems(List<Model.Posting> list) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Model.Posting p : list.subList(0, Math.min(PAGE, list.size()))) {
            items.add(views.recruitItem(p));
        }
        return items;
    }

    /** people {SID, action: index}: bean/PeopleIndex, the "my" page of a job seeker. */
    private Reply index(Request req) {
        Model.Account a = store.requireAccount(req);
        if (a.role != 12) {
            return Reply.fail("请切换到求职者身份");
        }
        Model.Person p = store.people.get(a.id);
        int unread = 0;
        int interviews = 0;
        for (Model.Interview i : store.interviews) {
            if (i.personId.equals(a.id)) {
                interviews++;
                unread += i.readByPerson ? 0 : 1;
            }
        }
        int applications = 0;
        for (Model.Application ap : store.applications) {
            applications += ap.personId.equals(a.id) ? 1 : 0;
        }
        int favorites = 0;
        for (Model.Favorite f : store.favorites) {
            favorites += f.userId.equals(a.id) ? 1 : 0;
        }
        boolean real = p != null && p.real;
        String avatar = p == null ? "" : store.fileUrl(p.avatar);
        String phone = p == null ? "" : Views.str(p.handphone);
        String statusText = p == null ? "未填写简历" : p.hidden ? "简历已隐藏" : "简历审核通过";
        return Reply.ok(Views.map(
                "id", a.id,
                "username", a.username,
                "realname", p == null ? "" : p.realname,
                "sex", p == null ? "" : p.sex,
                "status", store.userType(a),
                "status2", p == null ? 0 : 1,
                "status_txt", statusText,
                "perfect", String.valueOf(perfect(p)),
                "hidden", p != null && p.hidden ? "-3" : "0",
                "topic", p == null ? 0 : p.topicLeft,
                "real", Views.flag(real),
                "real_txt", real ? "已认证" : "未认证",
                "realimg", real ? store.fileUrl("badge_real.png") : "",
                "new_realimg", real ? store.fileUrl("badge_real.png") : "",
                "avatarUrl", avatar,
                "avatar_status", Views.flag(!avatar.isEmpty()),
                "back_message", "",
                "handphone", phone,
                "handphone_real", phone.isEmpty() ? 0 : 1,
                "weixin_status", Views.flag(a.wxBound),
                "weixin_back_message", "",
                "shield", "1",
                "art", 0,
                "art_count", 0,
                "messages", "0",
                "notices", unread,
                "notices_count", interviews,
                "notices2_count", applications,
                "favorites_count", favorites));
    }

    /** Share of the resume's fields that are filled in, in percent. */
    private static int perfect(Model.Person p) {
        if (p == null) {
            return 0;
        }
        Object[] fields = {p.realname, p.sex, p.age > 0 ? "1" : null, p.localCity,
                p.hopeCity.isEmpty() ? null : "1", p.positions.isEmpty() ? null : "1", p.money,
                p.work, p.edu, p.intro, p.handphone, p.avatar};
        int filled = 0;
        for (Object f : fields) {
            filled += f != null && !f.toString().isEmpty() ? 1 : 0;
        }
        return filled * 100 / fields.length;
    }
}

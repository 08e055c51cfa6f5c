// Stand-in for AMap's place web service (restapi.amap.com v3: place/around, place/text), which the served AMap search library calls.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Served under {@code /amap/v3/} (runs and tests send the library's requests for restapi.amap.com
 * here). The places are the store's: every company with a position (its name at its address) and
 * every posting address with a position. Around: the places within radius metres of location,
 * nearest first; text: the places whose name or address holds the keywords, those of the city
 * first (only those with citylimit). Paged by offset (page size) and page (from 1).
 */
class AmapPlaces {

    static final String PATH = "/amap/v3/";

    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    AmapPlaces(Store store) {
        this.store = store;
    }

    /** One place: a company or a posting address. */
    private static final class Place {
        String id;
        String name;
        String address;
        String province;
        String city;
        String district;
        double lat;
        double lng;
        int distance = -1;
    }

    void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] body = ApiServer.readAll(exchange.getRequestBody());
        Map<String, Object> reply;
        if (method.equals("iasdkauth")) {
            // the SDK's start-up check: its body is not read; the plain OK lets the SDK go on
            reply = status("1", "OK", "10000");
        } else if (method.equals("place/around") || method.equals("place/text")) {
            Request req = new Request(method, exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            synchronized (store) {
                reply = method.equals("place/around") ? around(req) : text(req);
            }
        } else {
            reply = status("0", "UNKNOWN_METHOD", "20003");
        }
        System.out.println("[amap] " + method + " -> " + reply.get("info")
                + (reply.containsKey("count") ? " " + reply.get("count") : ""));
        ApiServer.send(exchange, 200, "application/json;charset=UTF-8",
                gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> around(Request req) {
        String[] location = req.param("location", "").split(",");
        if (location.length != 2) {
            return status("0", "INVALID_PARAMS", "20000");
        }
        double lng = parse(location[0]);
        double lat = parse(location[1]);
        int radius = Store.parseInt(req.param("radius"), 3000);
        String keywords = req.param("keywords", "");
        List<Place> found = new ArrayList<>();
        for (Place p : places()) {
            p.distance = (int) Math.round(metres(lat, lng, p.lat, p.lng));
            if (p.distance <= radius && matches(p, keywords)) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingInt(p -> p.distance));
        return page(req, found);
    }

    private Map<String, Object> text(Request req) {
        String keywords = req.param("keywords", "");
        String city = req.param("city", "");
        boolean cityOnly = "true".equals(req.param("citylimit"));
        List<Place> inCity = new ArrayList<>();
        List<Place> elsewhere = new ArrayList<>();
        for (Place p : places()) {
            if (!matches(p, keywords)) {
                continue;
            }
            if (city.isEmpty() || p.city.startsWith(city) || p.province.startsWith(city)) {
                inCity.add(p);
            } else if (!cityOnly) {
                elsewhere.add(p);
            }
        }
        inCity.addAll(elsewhere);
        return page(req, inCity);
    }

    private Map<String, Object> page(Request req, List<Place> found) {
        int size = Math.max(1, Math.min(25, Store.parseInt(req.param("offset"), 20)));
        int page = Math.max(1, Store.parseInt(req.param("page"), 1));
        List<Map<String, Object>> pois = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Place p = found.get(i);
            pois.add(Views.map(
                    "id", p.id,
                    "name", p.name,
                    "type", "公司企业;公司;公司",
                    "typecode", "170200",
                    "address", p.address,
                    "location", String.format(java.util.Locale.ROOT, "%.6f,%.6f", p.lng, p.lat),
                    "distance", p.distance < 0 ? null : String.valueOf(p.distance),
                    "pname", p.province,
                    "cityname", p.city,
                    "adname", p.district));
        }
        Map<String, Object> reply = status("1", "OK", "10000");
        reply.put("count", String.valueOf(found.size()));
        reply.put("suggestion", Views.map("keywords", new ArrayList<>(), "cities", new ArrayList<>()));
        reply.put("pois", pois);
        return reply;
    }

    /** The store's places: companies, then posting addresses not at a company's place. */
    private List<Place> places() {
        List<Place> places = new ArrayList<>();
        for (Model.Company c : store.companies.values()) {
            Place p = place("C" + c.id, c.name, c.address, c.city, c.latitude, c.longitude);
            if (p != null) {
                places.add(p);
            }
        }
        List<String> names = new ArrayList<>();
        for (Place p : places) {
            names.add(p.name);
        }
        for (Model.Posting posting : store.postings.values()) {
            Place p = place("P" + posting.id, posting.address, posting.address, posting.city,
                    posting.latitude, posting.longitude);
            if (p != null && !names.contains(p.name)) {
                names.add(p.name);
                places.add(p);
            }
        }
        return places;
    }

    /** A place from a record, or null when it has no name or position. */
    private Place place(String id, String name, String address, String cityId, String lat, String lng) {
        if (Views.str(name).isEmpty() || Views.str(lat).isEmpty() || Views.str(lng).isEmpty()) {
            return null;
        }
        Place p = new Place();
        p.id = id;
        p.name = name;
        p.lat = parse(lat);
        p.lng = parse(lng);
        p.city = store.cityName(cityId);
        String province = "";
        for (Model.City city : store.cities) {
            if (city.id.equals(cityId)) {
                province = store.cityName(city.parent);
            }
        }
        // a city of its own (北京市) is its own province; others are 省
        p.province = province.isEmpty() || p.city.equals(province + "市") ? p.city : province + "省";
        // "北京市海淀区中关村大街1号": the district after the city, the street after that
        String rest = Views.str(address);
        if (!p.city.isEmpty() && rest.startsWith(p.city)) {
            rest = rest.substring(p.city.length());
        }
        int end = rest.indexOf('区') >= 0 ? rest.indexOf('区') : rest.indexOf('县');
        p.district = end >= 0 ? rest.substring(0, end + 1) : "";
        p.address = rest.substring(p.district.length());
        return p;
    }

    private static boolean matches(Place p, String keywords) {
        for (String word : keywords.trim().split("[|\\s]+")) {
            if (!word.isEmpty() && !p.name.contains(word) && !p.address.contains(word)
                    && !p.district.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> status(String status, String info, String infocode) {
        return Views.map("status", status, "info", info, "infocode", infocode);
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

// Stand-in for the app's backend (not available here): start-up ads, payments (a billing stand-in:
// orders stay unpaid, nothing is charged), and the files this server hands out: pictures, uploads
// and the small web pages the app opens.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backend.Backend.Req;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.UserApi.str;

final class MiscApi {

    private MiscApi() {
    }

    static void register(Backend b) {
        Store st = b.store;
        b.route(r -> ok(st.config.getJSONObject("pushAds")), "/Mobile/app/pushAds");
        b.route(r -> paySign(st, r), "/Mobile/App3/getPaySign");
        b.route(r -> balance(st, r), "/Mobile/App3/getRoomOrgBalance");
        b.route(r -> records(st, r, null), "/Mobile/App3/getRechageConsume");
        b.route(r -> records(st, r, r.s("rechargeNo")), "/Mobile/App3/getRechargeByRechargeNo");
        b.route(r -> ok(new JSONArray(new ArrayList<Object>(b.unknownPaths))), "/_backend/unknown");
    }

    // ---------------------------------------------------------------- payments (always unpaid)

    /** An order to pay; no payment service runs here, so the order stays unpaid. */
    private static Object paySign(Store st, Req r) {
        JSONObject u = r.need();
        double price;
        try {
            price = Double.parseDouble(r.s("price"));
        } catch (NumberFormatException e) {
            return fail("金额错误");
        }
        if (price <= 0) {
            return fail("金额错误");
        }
        String no = "R" + System.currentTimeMillis() + u.getString("uid");
        st.insert("recharges", "id", obj("uid", u.get("uid"), "rechargeNo", no, "money", price, "state", 0,
                "selType", 0, "payType", "alipay", "consumptionTime", Store.now(), "watchTime", 0));
        return ok(obj("sign", "", "detail", obj("out_trade_no", no, "total_amount", price)));
    }

    private static Object balance(Store st, Req r) {
        JSONObject u = r.need();
        double paid = 0;
        for (JSONObject x : st.matchAll("recharges", "uid", u.get("uid"), "state", 1)) {
            paid += x.getDoubleValue("money");
        }
        return ok(obj("balance", paid, "availableBalance", paid, "uid", u.getString("uid"), "oid", r.s("oid")));
    }

    /** The completed transactions (a recharge is income), or the order with that number as it stands. */
    private static Object records(Store st, Req r, String no) {
        JSONObject u = r.need();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : st.matchAll("recharges", "uid", u.get("uid"))) {
            if ((no == null ? x.getIntValue("state") == 1 : no.equals(x.getString("rechargeNo")))
                    && (r.s("monthDate").isEmpty() || str(x, "consumptionTime").startsWith(r.s("monthDate")))) {
                l.add(0, x);
            }
        }
        return ok(obj("rechageConsumeList", page(l, r.i("page", 1), r.i("limit", 20))));
    }

    // ---------------------------------------------------------------- files

    /** [content type, bytes] for /static, /files and /page paths, or null. */
    static Object[] serveFile(Backend b, String path, String base) throws Exception {
        if (path.startsWith("/static/")) {
            String name = path.substring(8);
            return new Object[]{"image/png", png(name)};
        }
        if (path.startsWith("/files/")) {
            synchronized (b.store) {
                JSONObject f = b.store.find("files", "id", path.substring(7).split("/")[0]); // /files/<id>[/<name>]
                if (f == null) {
                    return null;
                }
                String n = str(f, "name").toLowerCase();
                String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                        : "application/octet-stream";
                return new Object[]{type, Base64.getDecoder().decode(f.getString("data"))};
            }
        }
        if (path.startsWith("/page/")) {
            String title;
            String body;
            synchronized (b.store) {
                JSONObject pages = b.store.config.getJSONObject("pages");
                String key = path.substring(6);
                title = pages != null && pages.containsKey(key) ? key : "page";
                body = pages != null && pages.containsKey(key) ? pages.getString(key) : "";
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + body + "</body></html>";
            return new Object[]{"text/html; charset=utf-8", html.replace("{base}", base).getBytes(StandardCharsets.UTF_8)};
        }
        return null;
    }

    /** A small picture whose colour comes from its name, so different pictures look different. */
    static byte[] png(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode();
        g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.drawRect(8, 8, 47, 47);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }
}

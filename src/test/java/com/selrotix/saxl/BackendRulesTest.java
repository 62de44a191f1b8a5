/*
 * Starts one backend on a free port for the whole class, posts form fields to its endpoints and
 * checks the code and message of each JSON answer. Standard output is redirected into a buffer
 * before the backend starts, so the SMS and payment codes it prints can be read back through
 * code() and sent in later calls. Each test makes fresh users with user(), which has to run
 * sendSms, then register, then login. The static phone counter keeps every number distinct across
 * the tests that share the one backend.
 */
package com.selrotix.saxl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The backend stand-in's rules that no screen reaches on its own, asked over HTTP. */
public class BackendRulesTest {
    private static BackendServer backend;
    /**
     * Collects everything printed to standard output during the class; it is never cleared, so
     * each code lookup searches the whole run's output.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static PrintStream out;
    /**
     * Suffix of the next phone number; the first user gets 13600005000, and each call to user()
     * adds one.
     */
    private static int phones = 5000;

    @BeforeClass
    public static void startBackend() throws Exception {
        out = System.out;
        // Redirected before the backend starts so nothing it prints is lost; autoflush pushes each
        // println into the buffer at once.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        // Port 0 leaves the port choice to the system; every call uses backend.url() as its base.
        backend = new BackendServer(0);
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.setOut(out);
    }

    /**
     * Takes alternating field names and values, posts them to the endpoint and parses the reply
     * body as a JSON object.
     */
    private static JsonObject call(String endpoint, String... pairs) throws Exception {
        return new Gson().fromJson(Http.post(backend.url() + endpoint, pairs), JsonObject.class);
    }

    /**
     * Joins the two fields with a space, e.g. code 0 and msg 手机号码有误 give "0 手机号码有误"; a reply
     * missing either field throws a NullPointerException here.
     */
    private static String msg(JsonObject answer) {
        return answer.get("code").getAsString() + " " + answer.get("msg").getAsString();
    }

    /**
     * Looks up the code printed for a key in all output captured so far; tests pass a phone, a
     * phone followed by " (type 2)" for reset codes, or an order number.
     */
    private static String code(String who) {
        return Http.lastCode(printed.toByteArray(), who);
    }

    /** Registers a new user; answers the token and the id. */
    private static String[] user(String name) throws Exception {
        String phone = "1360000" + (phones++);
        // Type 1 is the purpose sent before register, which needs the code this prints.
        call("sendSms", "mobile", phone, "type", "1");
        call("register", "mobile", phone, "name", name, "sms", code(phone), "password", "pw");
        JsonObject login = call("login", "mobile", phone, "password", "pw");
        // Index 2 also carries the phone, which later SMS calls need.
        return new String[]{login.get("token").getAsString(), login.getAsJsonObject("user").get("id").getAsString(), phone};
    }

    @Test
    public void smsCodesAreCheckedPerPurposeAndUsedOnce() throws Exception {
        assertEquals("0 手机号码有误", msg(call("sendSms", "mobile", "1234", "type", "1")));
        // Type 2 is refused for a number with no account.
        assertEquals("0 该手机号未注册", msg(call("sendSms", "mobile", "13600009999", "type", "2")));
        String[] me = user("验证码");
        call("sendSms", "mobile", me[2], "type", "2");
        // The reset code is printed under its own key, so it is not mixed up with the registration
        // code for the same phone.
        String reset = code(me[2] + " (type 2)");
        assertEquals("200 成功", msg(call("forgetPwd", "mobile", me[2], "sms", reset, "password", "new")));
        // Reusing the reset code fails, so a code is spent once it succeeds.
        assertEquals("0 验证码错误", msg(call("forgetPwd", "mobile", me[2], "sms", reset, "password", "again")));
        assertEquals("200 成功", msg(call("logout", "token", me[0])));
        // After logout the token is refused; user/info reports it with code -1 and collect with
        // code 0.
        assertEquals("-1 token has expired", msg(call("user/info", "token", me[0], "user_id", "")));
        assertEquals("0 token has expired", msg(call("collect", "token", me[0], "article_id", "100", "type", "1")));
    }

    @Test
    public void floorsRepliesVotesAndPaging() throws Exception {
        String[] me = user("楼层");
        String a = call("article/store", "token", me[0], "title", "甲", "content", "x", "image", "", "categories", "1").get("article_id").getAsString();
        String b = call("article/store", "token", me[0], "title", "乙", "content", "x", "image", "", "categories", "1").get("article_id").getAsString();
        assertEquals("0 板块不存在", msg(call("article/store", "token", me[0], "title", "丙", "content", "x", "image", "", "categories", "999")));
        // Eleven replies: page 2's first row is floor 11 and there are two pages, so page 1 holds
        // floors 1 to 10.
        for (int i = 0; i < 11; i++) {
            call("reply/create", "token", me[0], "article_id", a, "content", "第" + i, "reply_id", "0");
        }
        JsonObject page2 = call("article", "token", me[0], "article_id", a, "page", "2").getAsJsonObject("list");
        assertEquals("2", page2.get("total_page").getAsString());
        assertEquals("11", page2.getAsJsonObject("article").get("reply_count").getAsString());
        JsonObject last = page2.getAsJsonArray("reply").get(0).getAsJsonObject();
        assertEquals("11", last.get("floor_id").getAsString());
        String floor = last.get("id").getAsString();
        // A floor of article a is refused as reply_id on article b.
        assertEquals("0 楼层不存在", msg(call("reply/create", "token", me[0], "article_id", b, "content", "错楼", "reply_id", floor)));
        // Four replies inside floor 11; the page then counts 4 of them but embeds only 3.
        for (int i = 0; i < 4; i++) {
            call("reply/create", "token", me[0], "article_id", a, "content", "楼中" + i, "reply_id", floor);
        }
        JsonObject shown = call("article", "token", me[0], "article_id", a, "page", "2").getAsJsonObject("list").getAsJsonArray("reply").get(0).getAsJsonObject();
        assertEquals("4", shown.get("reply_count").getAsString());
        assertEquals(3, shown.getAsJsonArray("replies").size());
        assertEquals("200 成功", msg(call("reply/vote", "token", me[0], "reply_id", floor, "type", "1")));
        assertEquals("0 请勿重复操作", msg(call("reply/vote", "token", me[0], "reply_id", floor, "type", "1")));
        assertEquals("1", call("reply", "token", me[0], "reply_id", floor, "page", "1").getAsJsonObject("reply").get("is_vote").getAsString());
    }

    @Test
    public void followsAndTheUsersLists() throws Exception {
        String[] me = user("我");
        String[] other = user("他");
        assertEquals("0 不能关注自己", msg(call("user/follow", "token", me[0], "user_id", me[1], "type", "1")));
        call("user/follow", "token", me[0], "user_id", other[1], "type", "1");
        assertEquals(other[1], call("user/follower", "page", "1", "user_id", me[1], "type", "2").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(me[1], call("user/follower", "page", "1", "user_id", other[1], "type", "1").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
        String a = call("article/store", "token", other[0], "title", "他的帖", "content", "x", "image", "", "categories", "2").get("article_id").getAsString();
        call("reply/create", "token", other[0], "article_id", a, "content", "他的回复", "reply_id", "0");
        // After other posts one article and then one reply, its first two list entries carry types
        // 1 and 2 in that order; type 5 is refused.
        JsonObject dynamic = call("user", "token", me[0], "user_id", other[1], "type", "1", "page", "1");
        assertEquals("1", dynamic.getAsJsonArray("list").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("2", dynamic.getAsJsonArray("list").get(1).getAsJsonObject().get("type").getAsString());
        assertEquals("0 类型有误", msg(call("user", "token", me[0], "user_id", other[1], "type", "5", "page", "1")));
        // The tag field "0,1,2,3," names four tags, one over the limit of three.
        assertEquals("0 最多添加3个专属个性标签", msg(call("user/update", "token", me[0], "name", "我", "sex", "1", "sign", "", "site", "", "tag", "0,1,2,3,", "avatar", "")));
    }

    @Test
    public void paymentKeepsOrdersAndSmsButStaysUnpaid() throws Exception {
        String[] me = user("付款人");
        String[] other = user("旁人");
        // Preset article 100 needs no payment while 102 does; an empty idno is refused.
        assertEquals("0 该帖子无需付费", msg(call("article/pay", "token", me[0], "article_id", "100", "recharge_money", "1", "idno", "1", "name", "a", "bank_card", "1")));
        assertEquals("0 请填写完整的支付信息", msg(call("article/pay", "token", me[0], "article_id", "102", "recharge_money", "5", "idno", "", "name", "a", "bank_card", "1")));
        String order = call("article/pay", "token", me[0], "article_id", "102", "recharge_money", "5", "idno", "110", "name", "甲", "bank_card", "6222").get("order_sn").getAsString();
        // Another user asking for the same order gets not-found, so orders are looked up per
        // payer.
        assertEquals("0 订单不存在", msg(call("user/pay", "token", other[0], "order_sn", order, "sms_code", code(order))));
        assertEquals("0 验证码错误", msg(call("user/pay", "token", me[0], "order_sn", order, "sms_code", "x")));
        // The code read after this resend is the one accepted below.
        call("user/sendPaySmsAgain", "token", me[0], "order_sn", order);
        // Payment is only handed to the bank: the result check still fails and the article stays
        // unpaid with is_pay 0.
        assertEquals("200 已提交银行", msg(call("user/pay", "token", me[0], "order_sn", order, "sms_code", code(order))));
        assertEquals("0 银行未确认支付", msg(call("user/payResult", "token", me[0], "order_sn", order)));
        assertEquals("0", call("article", "token", me[0], "article_id", "102", "page", "1").getAsJsonObject("list").getAsJsonObject("article").get("is_pay").getAsString());
    }

    @Test
    public void uploadedAvatarAndArticlePagesAreServed() throws Exception {
        String[] me = user("<b>头像</b>");
        // Five bytes, the first two being the JPEG start marker, sent Base64-encoded.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        String path = call("uploadAvatar", "token", me[0], "image", Base64.getEncoder().encodeToString(jpeg)).get("file_path").getAsString();
        // The returned path is fetched directly and must give back the same bytes.
        assertArrayEquals(jpeg, new URL(path).openStream().readAllBytes());
        String a = call("article/store", "token", me[0], "title", "<script>标题</script>", "content", "x", "image", "", "categories", "1").get("article_id").getAsString();
        String page = new String(new URL(backend.url() + "article/info?article_id=" + a).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The title's markup must appear escaped in the HTML page fetched with a plain GET.
        assertTrue(page, page.contains("&lt;script&gt;标题&lt;/script&gt;"));
    }
}

package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the shop's REST server (RestClient's two hosts, api and auth): a small working
 * server for the tests and the README's start command, written from the app's calls in
 * rest/api/*.java and the answers it parses in rest/model/*.java. It listens on 127.0.0.1 and
 * serves both hosts' paths on one port. State lives in memory, seeded from /shop-seed.json
 * (stubs/data/shop-seed.json); every answer is computed from that state.
 *
 * Seed: users, contents (channel 1 discounts ids 1-12, channel 2 experiences ids 13-15), banners,
 * activities, trial goods, trial applications, comments and votes. Times in the seed are offsets
 * in hours from the server's start ("offsetHours": -5 is five hours before the start), so
 * they never go stale. Images are tiny solid-colour PNGs the server makes itself:
 * GET /img/{name}.png; every picUrl/img/imgUrl/userImage is baseUrl + "/img/" + name + ".png".
 *
 * Users and tokens: 1 小雨妈妈 (mobile 13800000001, token-mom), 2 乐乐爸爸 (13800000002,
 * token-dad), 3 an unfinished profile (13800000003, token-new, isCompleted false), 4 豆豆妈
 * (WeChat code "wx-code-aunt", token-aunt). SMS login with a new mobile, or WeChat login with an
 * unknown code, creates a new user (new token, profile not completed); the same mobile or the
 * same WeChat code later gives that same user again. SMS codes are printed on System.out and
 * can be read by tests with lastSmsCode(mobile).
 *
 * Answers: code 1 success, 0 refusal. Paged lists take page (from 1) and size and answer
 * pageCount = ceil(total / size). A trial good is NOTSTART before its start, APPLYING until its
 * end, then CLOSED once any of its applications has a result (APPLYSUCCESS or APPLYFAIL), else
 * CLOSE_GENERATE_ING. A listed comment's reply_to is the chain of comments it answers, nearest
 * first; the comments in that chain carry an empty reply_to.
 */
public class ShopServer implements HttpHandler {

  /** A seed row: its id and, for dated rows, the time given in the seed as hours from the start. */
  static class Row {
    int id;
    double offsetHours;
    long time;
  }

  static class User extends Row {
    String mobile, wechatCode, token;
    String nickName = "";
    boolean completed;
    String image = "";
    String expectTime, babyBirthday, babySex, status;
  }

  static class Content extends Row {
    int channel;
    String source, image, title, keyPoint, recommender, buyUrl, content;
  }

  /** A banner links to a content item (contentId) or to a shop page (link). */
  static class Banner {
    int channel, contentId;
    String image, link;
  }

  static class Activity extends Row {
    String name, image, introduce;
    double startOffsetHours, endOffsetHours;
    long startTime, endTime;
  }

  static class TrialGood extends Row {
    int trialCount;
    String name, intro, applyRequest;
    List<String> images;
    float price;
    double startOffsetHours, endOffsetHours;
    long startTime, endTime;
  }

  static class Application extends Row {
    int userId, goodsId;
    String name, mobile, address, applyInfo, status;
  }

  static class Comment extends Row {
    int subjectId, userId, replyId;
    String subjectType; // content 或 campaign
    String content;
  }

  static class Vote {
    int moduleid, ids, userId, type;
  }

  static class Seed {
    List<User> users;
    List<Content> contents;
    List<Banner> banners;
    List<Activity> activities;
    List<TrialGood> trialGoods;
    List<Application> applications;
    List<Comment> comments;
    List<Vote> votes;
  }

  /** An HTTP status and the object sent as JSON. */
  static class Answer {
    int status;
    Object body;

    Answer(int status, Object body) {
      this.status = status;
      this.body = body;
    }
  }

  private static final long HOUR = 3600000L;

  private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  private final Random random = new Random();
  private HttpServer server;
  private final long started = System.currentTimeMillis();
  private final Seed s;
  private final Map<String, String> smsCodes = new HashMap<String, String>();
  private final Map<String, Integer> smsCounts = new HashMap<String, Integer>();

  private ShopServer() throws IOException {
    InputStreamReader in = new InputStreamReader(ShopServer.class.getResourceAsStream("/shop-seed.json"), "UTF-8");
    s = gson.fromJson(in, Seed.class);
    in.close();
    for (Activity a : s.activities) {
      a.startTime = at(a.startOffsetHours);
      a.endTime = at(a.endOffsetHours);
    }
    for (TrialGood g : s.trialGoods) {
      g.startTime = at(g.startOffsetHours);
      g.endTime = at(g.endOffsetHours);
    }
    // 内容、申请、评论都按时间从新到旧保存，新数据插在最前
    for (List<? extends Row> rows : Arrays.asList(s.contents, s.applications, s.comments)) {
      for (Row r : rows) {
        r.time = at(r.offsetHours);
      }
      Collections.sort(rows, new Comparator<Row>() {
        @Override
        public int compare(Row a, Row b) {
          return Long.compare(b.time, a.time);
        }
      });
    }
  }

  /** Starts a server on 127.0.0.1; port 0 picks a free one. */
  public static ShopServer start(int port) throws IOException {
    ShopServer shop = new ShopServer();
    shop.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    shop.server.createContext("/", shop);
    shop.server.start();
    return shop;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + port();
  }

  public void stop() {
    server.stop(0);
  }

  /** The last SMS code sent to that mobile, or null. */
  public synchronized String lastSmsCode(String mobile) {
    return smsCodes.get(mobile);
  }

  private final Map<String, Integer> requests = new HashMap<String, Integer>();

  /** How many requests came for that path, e.g. "/content/channel/1" (every page of it). */
  public synchronized int requests(String path) {
    return requests.containsKey(path) ? requests.get(path) : 0;
  }

  private final Map<String, Integer> failures = new HashMap<String, Integer>();

  /** Answers every later request for that path with that HTTP error status; 0 ends it. */
  public synchronized void fail(String path, int status) {
    failures.put(path, status);
  }

  public static void main(String[] args) throws IOException {
    ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    System.out.println(shop.baseUrl());
  }

  // ---------------------------------------------------------------- HTTP

  @Override
  public void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    byte[] bytes;
    int status = 200;
    if (path.startsWith("/img/")) {
      bytes = png(path.hashCode());
      ex.getResponseHeaders().set("Content-Type", "image/png");
    } else {
      Map<String, String> p = new HashMap<String, String>();
      params(ex.getRequestURI().getRawQuery(), p);
      params(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), p);
      Answer answer;
      try {
        synchronized (this) {
          requests.put(path, requests(path) + 1);
          Integer failure = failures.get(path);
          answer = failure != null && failure != 0 ? new Answer(failure, map("code", 0, "msg", "HTTP " + failure))
              : route(ex.getRequestMethod(), path, p);
        }
      } catch (RuntimeException e) {
        e.printStackTrace();
        answer = new Answer(500, map("code", 0, "msg", String.valueOf(e)));
      }
      status = answer.status;
      bytes = gson.toJson(answer.body).getBytes("UTF-8");
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    }
    ex.sendResponseHeaders(status, bytes.length);
    OutputStream out = ex.getResponseBody();
    out.write(bytes);
    out.close();
  }

  private static void params(String query, Map<String, String> p) throws IOException {
    if (query == null || query.isEmpty()) {
      return;
    }
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      if (eq < 0) {
        p.put(URLDecoder.decode(pair, "UTF-8"), "");
      } else {
        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
  }

  private Answer route(String method, String path, Map<String, String> p) {
    String last = path.substring(path.lastIndexOf('/') + 1);
    if (method.equals("GET")) {
      if (path.startsWith("/content/channel/")) return contentList(num(last), p);
      if (path.startsWith("/content/")) return contentDetail(num(last));
      if (path.startsWith("/banner/channel/")) return banners(num(last));
      if (path.equals("/counter/load/votes")) return loadVotes(p);
      if (path.equals("/activity/list")) return activityList(p);
      if (path.startsWith("/activity/detail/")) return activityDetail(num(last));
      if (path.equals("/trial/goodsList")) return trialList(p);
      if (path.startsWith("/trial/goodsDetail/")) return trialDetail(num(last), p);
      if (path.equals("/trial/applyInfo")) return applyInfo(p);
      if (path.equals("/trial/applyReason")) return applyReason(p);
      if (path.equals("/trial/trialNameList")) return trialNames(p);
      if (path.equals("/trial/myTrial")) return myTrial(p);
      if (path.equals("/comment/latest")) return latestComments(p);
      if (path.equals("/comment/1")) return myComments(p);
      if (path.equals("/comment/1/replies")) return repliesToMe(p);
      if (path.equals("/session/wechat_app")) return wechatLogin(p);
      if (path.equals("/user/detail")) return userDetail(p);
    } else if (method.equals("POST")) {
      if (path.equals("/counter/add/operate")) return addVote(p);
      if (path.equals("/trial/apply")) return apply(p);
      if (path.equals("/comment/add")) return addComment(p);
      if (path.equals("/captcha/biz/2000")) return sendSms(p);
      if (path.equals("/session/sms")) return smsLogin(p);
      if (path.equals("/user/update")) return updateUser(p);
    } else if (method.equals("DELETE") && path.equals("/session")) {
      return ok(new HashMap<String, Object>());
    }
    return new Answer(404, map("code", 0, "msg", "no such path: " + method + " " + path));
  }

  // ---------------------------------------------------------------- contents, banners, votes

  private Answer contentList(int channel, Map<String, String> p) {
    List<Object> rows = new ArrayList<Object>();
    for (Content c : s.contents) {
      if (c.channel == channel) {
        rows.add(contentRow(c));
      }
    }
    return page(rows, p);
  }

  private Map<String, Object> contentRow(Content c) {
    return map("id", c.id, "source", c.source, "picUrl", img(c.image), "title", c.title,
        "keyPoint", c.keyPoint, "createTime", c.time, "commentNum", commentCount("content", c.id));
  }

  private Answer contentDetail(int id) {
    Content c = byId(s.contents, id);
    if (c == null) {
      return refuse("没有这篇内容");
    }
    Map<String, Object> data = contentRow(c);
    data.put("recommender", c.recommender);
    data.put("buyUrl", c.buyUrl);
    data.put("content", c.content);
    return ok(map("code", 1, "data", data));
  }

  private Answer banners(int channel) {
    List<Object> rows = new ArrayList<Object>();
    for (Banner b : s.banners) {
      if (b.channel == channel) {
        String link = b.link;
        if (link == null) {
          String pageName = byId(s.contents, b.contentId).channel == 1 ? "discount_info" : "experience_info";
          link = "http://shop.example/" + pageName + ".html?id=" + b.contentId + "&from=banner";
        }
        rows.add(map("imgUrl", img(b.image), "linkUrl", link));
      }
    }
    return ok(map("code", 1, "data", rows));
  }

  private Answer loadVotes(Map<String, String> p) {
    User user = user(p);
    int praise = 0;
    int step = 0;
    boolean follow = false;
    for (Vote v : s.votes) {
      if (v.moduleid == num(p.get("moduleid")) && v.ids == num(p.get("ids"))) {
        if (v.type == 1) {
          praise++;
        } else {
          step++;
        }
        follow |= user != null && v.userId == user.id;
      }
    }
    List<Object> data = new ArrayList<Object>();
    data.add(map("praiseCount", praise, "stepCount", step, "follow", follow));
    return ok(map("code", 1, "data", data));
  }

  private Answer addVote(Map<String, String> p) {
    User user = user(p);
    if (user == null) {
      return refuse("请先登录");
    }
    for (Vote v : s.votes) {
      if (v.moduleid == num(p.get("moduleid")) && v.ids == num(p.get("ids")) && v.userId == user.id) {
        return refuse("已打过分");
      }
    }
    Vote v = new Vote();
    v.moduleid = num(p.get("moduleid"));
    v.ids = num(p.get("ids"));
    v.userId = user.id;
    v.type = num(p.get("type"));
    s.votes.add(v);
    return ok(map("code", 1));
  }

  // ---------------------------------------------------------------- activities

  private Answer activityList(Map<String, String> p) {
    long now = System.currentTimeMillis();
    List<Object> rows = new ArrayList<Object>();
    for (Activity a : s.activities) {
      String status = now < a.startTime ? "未开始" : now < a.endTime ? "进行中" : "已结束";
      rows.add(map("_id", a.id, "name", a.name, "picUrl", img(a.image), "statusCN", status));
    }
    return page(rows, p);
  }

  private Answer activityDetail(int id) {
    Activity a = byId(s.activities, id);
    if (a == null) {
      return refuse("没有这个活动");
    }
    return ok(map("code", 1, "data", map("name", a.name, "picUrl", img(a.image), "introduce", a.introduce,
        "startTime", a.startTime, "endTime", a.endTime, "commentCount", commentCount("campaign", a.id))));
  }

  // ---------------------------------------------------------------- trials

  private String onlineStatus(TrialGood g) {
    long now = System.currentTimeMillis();
    if (now < g.startTime) {
      return "NOTSTART";
    }
    if (now < g.endTime) {
      return "APPLYING";
    }
    for (Application a : s.applications) {
      if (a.goodsId == g.id && !a.status.equals("APPLYING")) {
        return "CLOSED";
      }
    }
    return "CLOSE_GENERATE_ING";
  }

  private Answer trialList(Map<String, String> p) {
    List<Object> rows = new ArrayList<Object>();
    for (TrialGood g : s.trialGoods) {
      String status = onlineStatus(g);
      String ch = status.equals("NOTSTART") ? "未开始" : status.equals("APPLYING") ? "申请中" : "已结束";
      rows.add(map("id", g.id, "name", g.name, "img", img(g.images.get(0)), "count", g.trialCount, "onlineStatusCH", ch));
    }
    return page(rows, p);
  }

  private Answer trialDetail(int id, Map<String, String> p) {
    TrialGood g = byId(s.trialGoods, id);
    if (g == null) {
      return refuse("没有这个试用");
    }
    User user = user(p);
    long now = System.currentTimeMillis();
    List<String> imgs = new ArrayList<String>();
    for (String name : g.images) {
      imgs.add(img(name));
    }
    int applyCount = 0;
    int successCount = 0;
    for (Application a : s.applications) {
      if (a.goodsId == g.id) {
        applyCount++;
        if (a.status.equals("APPLYSUCCESS")) {
          successCount++;
        }
      }
    }
    return ok(map("code", 1, "data", map("name", g.name, "imgs", imgs, "intro", g.intro, "price", g.price,
        "trialCount", g.trialCount, "applyCount", applyCount, "applySuccessCount", successCount,
        "onlineStatus", onlineStatus(g), "startDate", Math.max(0, g.startTime - now),
        "endDate", Math.max(0, g.endTime - now), "apply", user != null && application(user, g.id) != null)));
  }

  private Answer apply(Map<String, String> p) {
    User user = user(p);
    TrialGood g = byId(s.trialGoods, num(p.get("goodsId")));
    if (user == null) {
      return refuse("请先登录");
    }
    if (g == null || !onlineStatus(g).equals("APPLYING")) {
      return refuse("不在申请时间内");
    }
    if (application(user, g.id) != null) {
      return refuse("已经申请过了");
    }
    Application a = new Application();
    a.userId = user.id;
    a.goodsId = g.id;
    a.name = p.get("name");
    a.mobile = p.get("mobile");
    a.address = p.get("address");
    a.applyInfo = p.get("applyInfo");
    a.status = "APPLYING";
    a.time = System.currentTimeMillis();
    s.applications.add(0, a);
    return ok(map("code", 1));
  }

  private Answer applyInfo(Map<String, String> p) {
    User user = user(p);
    Application a = user == null ? null : application(user, num(p.get("goodsId")));
    if (a == null) {
      return refuse("没有申请记录");
    }
    return ok(map("code", 1, "data", map("name", a.name, "mobile", a.mobile, "address", a.address, "applyInfo", a.applyInfo)));
  }

  private Answer applyReason(Map<String, String> p) {
    TrialGood g = byId(s.trialGoods, num(p.get("goodsId")));
    if (g == null) {
      return refuse("没有这个试用");
    }
    return ok(map("code", 1, "data", map("applyRequest", g.applyRequest)));
  }

  private Answer trialNames(Map<String, String> p) {
    List<Object> rows = new ArrayList<Object>();
    for (Application a : s.applications) {
      if (a.goodsId == num(p.get("goodsId"))) {
        rows.add(map("name", a.name));
      }
    }
    return page(rows, p);
  }

  private Answer myTrial(Map<String, String> p) {
    User user = user(p);
    if (user == null) {
      return refusePage("请先登录");
    }
    String status = p.get("status");
    List<Object> rows = new ArrayList<Object>();
    for (Application a : s.applications) {
      if (a.userId == user.id && (status == null || status.isEmpty() || status.equals(a.status))) {
        TrialGood g = byId(s.trialGoods, a.goodsId);
        String ch = a.status.equals("APPLYING") ? "申请中" : a.status.equals("APPLYSUCCESS") ? "申请成功" : "申请失败";
        rows.add(map("goodsId", g.id, "goodsName", g.name, "img", img(g.images.get(0)), "name", a.name,
            "mobile", a.mobile, "address", a.address, "status", a.status, "statusCH", ch));
      }
    }
    return page(rows, p);
  }

  // ---------------------------------------------------------------- comments

  /** campaign 和 activity 指活动，其余（content、discount、experience）指内容 */
  private static String subjectType(String type) {
    return "campaign".equals(type) || "activity".equals(type) ? "campaign" : "content";
  }

  private int commentCount(String subjectType, int subjectId) {
    int n = 0;
    for (Comment c : s.comments) {
      if (c.subjectType.equals(subjectType) && c.subjectId == subjectId) {
        n++;
      }
    }
    return n;
  }

  private Map<String, Object> commentRow(Comment c, boolean withChain) {
    String type;
    String title;
    if (c.subjectType.equals("campaign")) {
      type = "activity";
      title = byId(s.activities, c.subjectId).name;
    } else {
      Content content = byId(s.contents, c.subjectId);
      type = content.channel == 1 ? "discount" : "experience";
      title = content.title;
    }
    List<Object> chain = new ArrayList<Object>();
    if (withChain) {
      for (Comment r = byId(s.comments, c.replyId); r != null; r = byId(s.comments, r.replyId)) {
        chain.add(commentRow(r, false));
      }
    }
    return map("id", c.id, "type", type, "subject_id", c.subjectId, "subject_title", title, "content", c.content,
        "created_time", c.time, "nick_name", byId(s.users, c.userId).nickName, "reply_to", chain);
  }

  private Answer addComment(Map<String, String> p) {
    User user = user(p);
    String subjectType = subjectType(p.get("type"));
    int subjectId = num(p.get("subject_id"));
    if (user == null) {
      return ok(map("code", 0, "msg", "请先登录", "storey", commentCount(subjectType, subjectId)));
    }
    Comment c = new Comment();
    for (Comment other : s.comments) {
      c.id = Math.max(c.id, other.id);
    }
    c.id++;
    c.subjectType = subjectType;
    c.subjectId = subjectId;
    c.userId = user.id;
    c.content = p.get("content");
    c.replyId = num(p.get("reply_id"));
    c.time = System.currentTimeMillis();
    s.comments.add(0, c);
    return ok(map("code", 1, "storey", commentCount(subjectType, subjectId)));
  }

  private Answer latestComments(Map<String, String> p) {
    String subjectType = subjectType(p.get("type"));
    List<Object> rows = new ArrayList<Object>();
    for (Comment c : s.comments) {
      if (c.subjectType.equals(subjectType) && c.subjectId == num(p.get("subject_id"))) {
        rows.add(commentRow(c, true));
      }
    }
    return page(rows, p);
  }

  private Answer myComments(Map<String, String> p) {
    User user = user(p);
    if (user == null) {
      return refusePage("请先登录");
    }
    List<Object> rows = new ArrayList<Object>();
    for (Comment c : s.comments) {
      if (c.userId == user.id) {
        rows.add(commentRow(c, true));
      }
    }
    return page(rows, p);
  }

  private Answer repliesToMe(Map<String, String> p) {
    User user = user(p);
    if (user == null) {
      return refusePage("请先登录");
    }
    List<Object> rows = new ArrayList<Object>();
    for (Comment c : s.comments) {
      Comment answered = byId(s.comments, c.replyId);
      if (c.userId != user.id && answered != null && answered.userId == user.id) {
        rows.add(commentRow(c, true));
      }
    }
    return page(rows, p);
  }

  // ---------------------------------------------------------------- login and users

  private Answer sendSms(Map<String, String> p) {
    String mobile = p.get("mobile");
    String key = mobile + " " + LocalDate.now();
    int sent = smsCounts.containsKey(key) ? smsCounts.get(key) : 0;
    if (sent >= 10) {
      return new Answer(404, map("code", 0, "msg", "每天最多只能发送十条短信"));
    }
    smsCounts.put(key, sent + 1);
    String code = String.format("%06d", random.nextInt(1000000));
    smsCodes.put(mobile, code);
    System.out.println("SMS code for " + mobile + ": " + code);
    return ok(map("code", 1));
  }

  private Answer smsLogin(Map<String, String> p) {
    String mobile = p.get("mobile");
    String code = p.get("code");
    if (code == null || !code.equals(smsCodes.get(mobile))) {
      return new Answer(401, map("code", 0, "msg", "验证码错误"));
    }
    for (User u : s.users) {
      if (mobile.equals(u.mobile)) {
        return ok(map("token", u.token));
      }
    }
    User u = newUser();
    u.mobile = mobile;
    return ok(map("token", u.token));
  }

  private Answer wechatLogin(Map<String, String> p) {
    String code = p.get("code");
    if (code == null || code.isEmpty()) {
      return new Answer(401, map("code", 0, "msg", "缺少code"));
    }
    for (User u : s.users) {
      if (code.equals(u.wechatCode)) {
        return ok(map("token", u.token));
      }
    }
    User u = newUser();
    u.wechatCode = code;
    return ok(map("token", u.token));
  }

  private User newUser() {
    User u = new User();
    for (User other : s.users) {
      u.id = Math.max(u.id, other.id);
    }
    u.id++;
    u.token = "token-" + UUID.randomUUID();
    s.users.add(u);
    return u;
  }

  private Answer userDetail(Map<String, String> p) {
    User u = user(p);
    if (u == null) {
      return refuse("请先登录");
    }
    return ok(map("code", 1, "data", map("isCompleted", u.completed, "nickName", u.nickName, "userImage", img(u.image))));
  }

  private Answer updateUser(Map<String, String> p) {
    User u = user(p);
    if (u == null) {
      return refuse("请先登录");
    }
    String nickName = p.get("nickName");
    if (nickName == null || nickName.isEmpty()) {
      return refuse("昵称不能为空");
    }
    u.nickName = nickName;
    u.expectTime = p.get("expectTime");
    u.babyBirthday = p.get("babyBirthday");
    u.babySex = p.get("babySex");
    u.status = p.get("status");
    u.completed = true;
    return ok(map("code", 1, "msg", "保存成功"));
  }

  // ---------------------------------------------------------------- lookups and helpers

  private User user(Map<String, String> p) {
    for (User u : s.users) {
      if (u.token.equals(p.get("auth_token"))) {
        return u;
      }
    }
    return null;
  }

  private static <T extends Row> T byId(List<T> rows, int id) {
    for (T row : rows) {
      if (row.id == id) {
        return row;
      }
    }
    return null;
  }

  private Application application(User user, int goodsId) {
    for (Application a : s.applications) {
      if (a.userId == user.id && a.goodsId == goodsId) {
        return a;
      }
    }
    return null;
  }

  private long at(double offsetHours) {
    return started + (long) (offsetHours * HOUR);
  }

  private String img(String name) {
    return name == null || name.isEmpty() ? "" : baseUrl() + "/img/" + name + ".png";
  }

  private static int num(String value) {
    return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
  }

  private static Answer ok(Object body) {
    return new Answer(200, body);
  }

  private static Answer refuse(String msg) {
    return ok(map("code", 0, "msg", msg));
  }

  private static Answer refusePage(String msg) {
    return ok(map("code", 0, "msg", msg, "pageCount", 0, "data", new ArrayList<Object>()));
  }

  /** One page of rows: page from 1, pageCount = ceil(total / size). */
  private static Answer page(List<Object> rows, Map<String, String> p) {
    int page = p.containsKey("page") ? num(p.get("page")) : 1;
    int size = p.containsKey("size") ? num(p.get("size")) : 10;
    int from = Math.min((page - 1) * size, rows.size());
    int to = Math.min(from + size, rows.size());
    return ok(map("code", 1, "pageCount", (rows.size() + size - 1) / size, "data", new ArrayList<Object>(rows.subList(from, to))));
  }

  private static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> m = new LinkedHashMap<String, Object>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      m.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return m;
  }

  /** A 40x20 PNG of one colour taken from the seed. */
  private static byte[] png(int seed) throws IOException {
    int w = 40;
    int h = 20;
    byte[] raw = new byte[h * (1 + w * 3)];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int i = y * (1 + w * 3) + 1 + x * 3;
        raw[i] = (byte) (seed >> 16);
        raw[i + 1] = (byte) (seed >> 8);
        raw[i + 2] = (byte) seed;
      }
    }
    Deflater deflater = new Deflater();
    deflater.setInput(raw);
    deflater.finish();
    byte[] buf = new byte[raw.length + 64];
    byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
    ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(ihdr);
    d.writeInt(w);
    d.writeInt(h);
    d.write(new byte[] {8, 2, 0, 0, 0}); // 8 位 RGB
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    chunk(out, "IHDR", ihdr.toByteArray());
    chunk(out, "IDAT", idat);
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
    DataOutputStream d = new DataOutputStream(out);
    d.writeInt(data.length);
    d.writeBytes(type);
    d.write(data);
    CRC32 crc = new CRC32();
    crc.update(type.getBytes("US-ASCII"));
    crc.update(data);
    d.writeInt((int) crc.getValue());
  }
}

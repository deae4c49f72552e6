/*
 * Stand-in for the app's remote XML web service, for tests and local runs. The real service
 * cannot be had here; this one listens on 127.0.0.1 only, loads its seed data from
 * stubs/server/seed.txt, keeps everything the app submits in memory and computes every reply
 * from that store and the request.
 *
 * Wire format: POST {base url}/{operation}, body application/x-www-form-urlencoded (UTF-8) with the
 * call's string arguments as p1, p2, ... in call order; the reply body is the result string.
 * Start by hand: java standin.StandInServer [port] [seed file]   (port 8080 by default).
 */
package standin;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import standin.Store.Doc;

public final class StandInServer {
    private final HttpServer http;
    final Store store;

    private StandInServer(int port, Path seed) throws Exception {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts on the given port (0 = a free one) with stubs/server/seed.txt of the working folder. */
    public static StandInServer start(int port) throws Exception {
        return start(port, Paths.get("stubs", "server", "seed.txt"));
    }

    public static StandInServer start(int port, Path seed) throws Exception {
        return new StandInServer(port, seed);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The mail that saveMailQueue kept, in order: received time, user and the mail details. */
    public List<String[]> mail() {
        synchronized (store) {
            return new ArrayList<>(store.mail);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "server", "seed.txt"));
        System.out.println("Stand-in server at " + s.url());
    }

    private void exchange(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String op = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> form = new TreeMap<>();
            try (InputStream in = ex.getRequestBody()) {
                for (String kv : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            List<String> p = new ArrayList<>();
            for (int i = 1; form.containsKey("p" + i); i++) p.add(form.get("p" + i));
            String reply;
            synchronized (store) {
                reply = call(op, p.toArray(new String[0]));
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One request: its string arguments, those that parse as XML, and who sent it from where. */
    final class Req {
        final String[] p;
        final Document[] x;
        final String user, branch;

        Req(String[] p) {
            this.p = p;
            x = new Document[p.length];
            for (int i = 0; i < p.length; i++) x[i] = Xml.parse(p[i]);
            user = a("Usr", "Id");
            String b = a("Brnch", "NM");
            for (Element f : all("IF")) if (f.getAttribute("Type").equalsIgnoreCase("DBBranches")) b = f.getAttribute("Val");
            if (b.isEmpty() && store.row("branch", 1, a("Brnch", "Id")) != null) b = store.row("branch", 1, a("Brnch", "Id"))[2];
            if (b.isEmpty() && store.row("user", 1, user) != null) b = store.row("user", 1, user)[7];
            branch = b;
        }

        String p(int i) {
            return i < p.length && p[i] != null ? p[i] : "";
        }

        /** The attribute of the first element named tag in the arguments, in order; "" if none. */
        String a(String tag, String attr) {
            for (Document d : x) if (Xml.first(d, tag) != null) return Xml.attr(d, tag, attr);
            return "";
        }

        Element first(String tag) {
            for (Document d : x) if (Xml.first(d, tag) != null) return Xml.first(d, tag);
            return null;
        }

        List<Element> all(String tag) {
            List<Element> out = new ArrayList<>();
            for (Document d : x) out.addAll(Xml.all(d, tag));
            return out;
        }
    }

    static String now() {
        return Store.now("MM/dd/yyyy HH:mm");
    }

    /** Answers one operation. */
    String call(String op, String[] args) {
        Req r = new Req(args);
        String[] u = store.row("user", 1, r.user);
        StringBuilder b = new StringBuilder();
        Doc d;
        switch (op) {
            // ---- login chain
            case "checkUserAuthorization":
                if (u == null || !u[2].equals(r.a("Usr", "Pwd"))) return Xml.err("Invalid user name or password");
                return Xml.ok("<UD>" + Xml.el("Usr", "Id", u[1], "InfoId", u[3], "FN", u[4], "LN", u[5]) + "</UD>");
            case "changePassword":
                if (u == null || !u[2].equals(r.a("Pwd", "Old"))) return Xml.err("The old password is wrong");
                u[2] = r.a("Pwd", "New");   // the user's seed record is the store the login reads
                return Xml.ok("");
            case "loadGroups":
                if (u == null) return Xml.err("Unknown user");
                for (String[] g : store.rows("group")) if (g[1].equalsIgnoreCase(u[1])) b.append(Xml.el("Grp", "Id", g[2], "NM", g[3]));
                return Xml.ok("<Grps>" + b + "</Grps>");
            case "checkUserType": {
                String[] g = group(r, u);
                if (g == null) return Xml.err("The user has no such group");
                return Xml.ok("<UD>" + Xml.el("UT", "RA", g[4], "DA", g[5]) + "</UD>");
            }
            case "loadBranches":
                if (u == null) return Xml.err("Unknown user");
                for (String nm : u[8].split(",")) {
                    String[] br = store.row("branch", 2, nm);
                    if (br != null) b.append(Xml.el("Brnch", "Id", br[1], "NM", br[2]));
                }
                return Xml.ok(Xml.el("Brnch", "Def", u[7]) + "<Brnchs>" + b + "</Brnchs>");
            case "loadActiveWorksInfo":
                for (String c : new String[]{"34", "35", "37", "38", "88"})
                    b.append(Xml.el("Dir", "Id", c, "Cnt", String.valueOf(store.queue(c, r.branch).size())));
                int waiting = 0;
                for (Doc x : store.docs.values()) if (x.cat.equals("38") && x.branch.equalsIgnoreCase(r.branch) && x.atts.isEmpty()) waiting++;
                return Xml.ok("<Dirs>" + b + "</Dirs><DamageCount>" + Xml.el("Dir", "Id", "38", "Cnt", String.valueOf(waiting)) + "</DamageCount>");

            // ---- look-ups
            case "loadOrgPorts":
            case "loadOrgDestPorts":
                for (String[] p : store.rows(op.equals("loadOrgPorts") ? "orgport" : "destport")) b.append(Xml.el("PT", "MD", p[1], "CD", p[2]));
                return Xml.ok("<PTS>" + b + "</PTS>");
            case "loadContainerTypes":
                for (String[] c : store.rows("container")) b.append(Xml.el("CNTR", "MD", c[1], "Type", c[2]));
                return Xml.ok("<CNTRS>" + b + "</CNTRS>");
            case "loadCheckListDropDown": {
                b.append("<Temp>");
                for (String[] t : store.rows("temp"))
                    b.append("<CheckList>").append(Xml.tx("Branch", t[1])).append(Xml.tx("CT", t[2])).append(Xml.tx("From", t[3])).append(Xml.tx("To", t[4])).append("</CheckList>");
                b.append("</Temp><Dropdowns>");
                String type = null;
                for (String[] dd : store.rows("dropdown")) {
                    if (!dd[1].equals(type)) b.append(type == null ? "" : "</Dropdown>").append(Xml.open("Dropdown", "Type", type = dd[1]));
                    b.append(Xml.el("Item", "NM", dd[2]));
                }
                return Xml.ok(b + (type == null ? "" : "</Dropdown>") + "</Dropdowns>");
            }
            case "loadLoadInDamageDescription": {
                b.append("<Brnchs>");
                for (String[] m : store.rows("damage")) if (here(m[1], r)) b.append(Xml.el("Dmgs", "Id", m[2], "NM", m[3], "Val", m[4]));
                LinkedHashSet<String> clients = new LinkedHashSet<>();
                for (String[] c : store.rows("client")) if (here(c[1], r)) clients.add(c[2]);
                for (Doc x : store.docs.values())
                    if (x.cat.equals("37") && x.branch.equalsIgnoreCase(r.branch) && !store.value(x, "ClientName").isEmpty()) clients.add(store.value(x, "ClientName"));
                b.append("</Brnchs><CNS>");
                for (String c : clients) b.append(Xml.el("CN", "NM", c));
                b.append("</CNS><NM>");
                for (String[] v : store.rows("vehicle")) if (here(v[1], r)) b.append(Xml.el("Details", "Dri", v[2], "License", v[3], "Equpt", v[4]));
                b.append("</NM><CNTR>");
                for (String[] e : store.rows("equip")) if (here(e[1], r)) b.append(Xml.el("Details", "Equpt", e[2]));
                return Xml.ok(b + "</CNTR>");
            }
            case "loadCommodityTemperature":
                for (String[] c : store.rows("com")) if (c[2].equalsIgnoreCase(r.a("Com", "NM"))) b.append(Xml.el("Coms", "Id", c[1], "Com", c[2], "Typ", c[3], "Tem", c[4]));
                return b.length() == 0 ? Xml.err("No products for commodity " + r.a("Com", "NM")) : Xml.ok("<Brnchs>" + b + "</Brnchs>");
            case "checkActiveChecklist": {
                String branch = r.a("Chk", "Brnch").isEmpty() ? r.branch : r.a("Chk", "Brnch");
                String today = Store.now("MM/dd/yyyy");
                for (Doc x : store.docs.values()) if (x.cat.equals("34") && x.branch.equalsIgnoreCase(branch) && x.cd.startsWith(today)) return "True";
                return "False";
            }
            case "loadAADDirectories":
                for (String[] a : store.rows("aad")) b.append(Xml.el("Dir", "Id", a[1], "NM", a[2]));
                return Xml.ok("<Dirs>" + b + "</Dirs>");

            // ---- index, queue, search, history
            case "loadDirIndexParameters": {
                String cat = r.a("Dir", "Id");
                for (String[] f : store.fields(cat)) {
                    b.append("<FieldDetails>").append(Xml.tx("IndexFieldName", f[2])).append(Xml.tx("CategoryID", cat)).append(Xml.tx("IndexGroupId", f[4]))
                            .append(Xml.tx("IndexFieldId", f[5])).append(Xml.tx("IndexFieldLength", "100")).append(Xml.tx("IndexFieldType", f[3]))
                            .append(Xml.tx("ColumnName", f[6])).append(Xml.tx("Encrypted", "False")).append("<FieldListData>");
                    for (String v : f[8].split(",")) if (!v.isEmpty()) b.append("<FieldList>").append(Xml.tx("FieldListDataName", v)).append("</FieldList>");
                    b.append("</FieldListData></FieldDetails>");
                }
                return b.length() == 0 ? Xml.err("Unknown category " + cat) : Xml.ok("<IndexDetails>" + b + "</IndexDetails>");
            }
            case "loadDirQueueResults":
            case "loadDirSearchResults": {
                String cat = r.a("IDFlt", "Id");
                boolean queue = op.equals("loadDirQueueResults");
                if (store.catName(cat).isEmpty()) return Xml.err("Unknown category " + cat);
                int n = 0;
                for (Doc x : store.docs.values()) {
                    if (!x.cat.equals(cat) || (queue && x.step.equals("0")) || !matches(x, r)) continue;
                    n++;
                    String mu = store.value(x, "Criticality");
                    b.append(Xml.open("Doc", "Id", x.id, "NM", x.title.isEmpty() ? x.ref : x.title, "CD", x.cd, "MU", mu));
                    if (queue) b.append(Xml.el("WF", "SId", x.step, "TId", x.tid));
                    b.append("<ID>");
                    for (String[] f : store.fields(cat)) b.append(Xml.el("IF", "FN", f[2], "FD", store.value(x, f[7])));
                    b.append("</ID></Doc>");
                }
                String steps = "";
                if (queue) {
                    for (String[] s : store.rows("step")) if (s[1].equals(cat)) steps += Xml.el("Step", "Id", s[2], "NM", s[3]);
                    steps = "<GQ><Steps>" + steps + "</Steps></GQ>";
                }
                return Xml.ok(steps + "<Dirs>" + Xml.open("Dir", "Id", cat) + Xml.open("Docs", "Cnt", String.valueOf(n)) + b + "</Docs></Dir></Dirs>");
            }
            case "loadDBSHistory": {
                String cat = r.a("Dir", "Id"), ref = r.a("Hist", "Ref"), cn = r.a("Hist", "CN");
                String from = r.a("Hist", "From"), to = r.a("Hist", "To");
                for (Doc x : store.docs.values()) {
                    if (!x.cat.equals(cat) || !x.branch.equalsIgnoreCase(r.branch) || !has(x.ref, ref) || !has(store.value(x, "ClientName"), cn)
                            || !inRange(x.cd, from, to)) continue;
                    b.append(Xml.el("Doc", "Ref", x.ref, "Id", x.id, "CN", store.value(x, "ClientName"), "CD", x.cd, "CU", x.cun,
                            "Dest", store.value(x, "DestinationPort"), "Job", store.value(x, "JobNo"), "STS", x.status,
                            "Criticality", store.value(x, "Criticality"), "Type", store.value(x, "Type"),
                            "TP", store.value(x, "TotalPieces"), "Wt", store.value(x, "Weight")));
                }
                return Xml.ok("<Docs>" + b + "</Docs>");
            }

            // ---- workflow
            case "GetConfigData":
                if ((d = store.byTid(r.a("TRN", "Id"))) == null) return Xml.err("No action found");
                for (String[] a : store.actions(d)) b.append(Xml.el("Line", "Val", a[3], "NM", a[4]));
                return Xml.ok("<Dirs>" + b + "</Dirs>");
            case "validateTransaction":
                d = store.byTid(r.a("TRN", "Id"));
                return Xml.ok(Xml.el("TRN", "Id", r.a("TRN", "Id"), "STS", String.valueOf(d != null && !d.step.equals("0"))));
            case "updateTransInfo": {
                if ((d = store.byTid(r.a("TRN", "Id"))) == null || d.step.equals("0")) return Xml.err("No open transaction " + r.a("TRN", "Id"));
                String act = r.a("TRN", "STS").isEmpty() ? r.a("TRNInfo", "Act") : r.a("TRN", "STS");
                for (String[] a : store.actions(d))
                    if (a[4].equalsIgnoreCase(act) || a[3].equalsIgnoreCase(act)) {
                        d.audit.add(new String[]{now(), r.user, "Workflow", d.status, a[6]});
                        d.step = a[5];
                        d.status = a[6];
                        return Xml.ok(Xml.el("TRN", "Id", d.tid, "STS", d.status));
                    }
                return Xml.err("Action " + act + " is not allowed at this step");
            }

            // ---- documents
            case "saveDBSDocument": {
                String cat = r.a("Doc", "Dir");
                if (store.catName(cat).isEmpty()) return Xml.err("Unknown category " + cat);
                d = store.create(cat, r.branch, r.user, "");
                Document page = r.x.length > 1 ? r.x[1] : null;
                store.takePage(d, page, r.user);
                store.addAtt(d, name(r.a("Doc", "File")), ext(r.a("Doc", "File")), r.p(2), r.user);
                Doc from = store.docs.get(r.a("Doc", "Id"));
                if (from != null && !from.id.equals(d.id)) link(d, from);
                cars(d, r);
                String how = page == null ? "" : Xml.text(page, "Status");
                if (how.isEmpty()) how = r.a("Doc", "Act");
                store.startFlow(d, how.equalsIgnoreCase("Save") ? "Save" : "Submit");
                return Xml.ok(Xml.el("Ref", "Id", d.ref, "Doc", d.id));
            }
            case "updateDBSDocument":
            case "updateLoadIn": {
                if ((d = store.docs.get(r.a("Doc", "Id"))) == null) return Xml.err("Document not found");
                if (r.x.length > 1 && r.x[1] != null) store.takePage(d, r.x[1], r.user);
                cars(d, r);
                String act = r.a("Doc", "Act");
                Element car = r.x.length > 0 ? Xml.first(r.x[0], "CAR") : null;
                if (d.page == null) d.page = Xml.parse(d.cat.equals("35") ? "<CAR/>" : "<Index/>");
                Element root = d.page.getDocumentElement();
                if (car != null)
                    for (Node c = car.getFirstChild(); c != null; c = c.getNextSibling())
                        if (c instanceof Element && !c.getTextContent().trim().isEmpty()) Xml.set(root, ((Element) c).getTagName(), c.getTextContent().trim());
                String comments = Xml.text(r.first("Doc"), "Comments");
                if (car == null && !comments.isEmpty()) Xml.set(root, "ValidationComments", comments);
                if (act.equalsIgnoreCase("Close")) Xml.set(root, "DateClosed", now());
                if (act.equalsIgnoreCase("Validate") && d.cat.equals("35")) Xml.set(root, "DateCARCompleted", now());
                String photo = op.equals("updateLoadIn") ? r.p(3) : r.p(2);
                store.addAtt(d, name(r.a("Doc", "File")), ext(r.a("Doc", "File")), photo, r.user);
                if (op.equals("updateLoadIn"))
                    for (Element v : Xml.all(Xml.parse(r.p(2)), "Values"))
                        d.audit.add(new String[]{now(), r.user, Xml.text(v, "FieldName"), Xml.text(v, "OldValue"), Xml.text(v, "NewValue")});
                return Xml.ok("");
            }
            case "updateEvvoVik": {
                if ((d = store.docs.get(r.a("Doc", "Id"))) == null) return Xml.err("Document not found");
                int before = d.atts.size();
                for (Element x : Xml.all(r.x.length > 1 ? r.x[1] : null, "Document")) store.addAtt(d, x.getAttribute("Type"), ".jpg", x.getTextContent(), r.user);
                store.addAtt(d, name(r.a("Doc", "File")), ext(r.a("Doc", "File")), r.p(2), r.user);
                return d.atts.size() == before ? Xml.err("No documents to store") : Xml.ok("");
            }
            case "loadDocInfo":
                if ((d = store.docs.get(r.a("Doc", "Id"))) == null) return Xml.err("Document not found");
                return Xml.ok(Xml.el("AD", "Dat", now(), "CU", d.cun, "CD", d.cd) + (d.page == null ? "" : Xml.serialize(d.page.getDocumentElement())));
            case "loadRelatedDocuments":
                if ((d = store.docs.get(r.a("Doc", "Id"))) == null) return Xml.err("Document not found");
                for (String[] a : d.atts) b.append(Xml.el("Doc", "NM", a[1], "Id", a[0], "Ext", a[2], "Dat", a[3], "User", a[4], "Type", "Attachment"));
                for (String l : d.links) {
                    Doc x = store.docs.get(l);
                    if (x != null)
                        b.append(Xml.el("Doc", "NM", x.ref, "Id", x.id, "Ext", ".pdf", "Dat", x.cd, "User", x.cun, "Type", "Link"));
                }
                return Xml.ok(b.length() == 0 ? "" : "<Docs>" + b + "</Docs>");
            case "loadDocument": {
                String id = r.a("Doc", "Id");
                Object[] a = store.att(id);
                if (a != null) return ((String[]) a[1])[5];
                return store.docs.containsKey(id) ? Xml.b64(store.render(store.docs.get(id))) : "";
            }
            case "loadPdfDoc":
                return (d = store.docs.get(r.a("Doc", "Id"))) == null ? "" : Xml.b64(store.render(d));
            case "loadDamageDocument":
                return store.damagePhotos.getOrDefault(r.a("Doc", "DId"), "");
            case "DBS_DeleteProductDamage": {
                String pid = r.a("Prd", "PId");
                Doc x = store.docs.get(store.productOwner.getOrDefault(pid, ""));
                if (x != null)
                    for (Element p : Xml.all(x.page, "ProductDetails"))
                        if (Xml.text(p, "ProductId").equals(pid)) {
                            p.getParentNode().removeChild(p);
                            x.audit.add(new String[]{now(), r.user, "Product", Xml.text(p, "Product"), "deleted"});
                            return Xml.ok("");
                        }
                return Xml.err("Product not found");
            }

            // ---- feedback and mail
            case "loadFeedback":
                if ((d = store.docs.get(r.p(0).trim())) == null) return Xml.err("Feedback not found");
                for (String[] m : d.thread) b.append(Xml.el("Doc", "date", m[0], "user", m[1], "msg", m[2], "cuser", m[3]));
                return Xml.ok("<Docs>" + b + "</Docs>");
            case "updateDBSFeedBackDocument": {
                if ((d = store.docs.get(r.a("Doc", "Id"))) == null) return Xml.err("Feedback not found");
                String msg = r.x.length > 1 ? Xml.text(r.x[1], "Description") : "";
                if (msg.isEmpty()) return Xml.err("Empty message");
                d.thread.add(new String[]{now(), r.user, msg, store.userName(r.user)});
                return Xml.ok("");
            }
            case "saveMailQueue":
                store.mail.add(new String[]{now(), r.user, r.p(0)});
                return Xml.ok("");
            default:
                return Xml.err("Unknown operation " + op);
        }
    }

    /** The user's group named by Usr@GId, or his only group. */
    private String[] group(Req r, String[] u) {
        if (u == null) return null;
        String[] only = null;
        int n = 0;
        for (String[] g : store.rows("group"))
            if (g[1].equalsIgnoreCase(u[1])) {
                if (g[2].equals(r.a("Usr", "GId"))) return g;
                only = g;
                n++;
            }
        return n == 1 && r.a("Usr", "GId").isEmpty() ? only : null;
    }

    /** A seed row for every branch ("*") or for the request's branch. */
    private static boolean here(String branch, Req r) {
        return branch.equals("*") || branch.equalsIgnoreCase(r.branch);
    }

    private static boolean has(String value, String part) {
        return part.isEmpty() || value.toLowerCase().contains(part.toLowerCase());
    }

    /** Whether a "MM/dd/yyyy ..." date lies in [from, to] (MM/dd/yyyy, empty = open). */
    static boolean inRange(String date, String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
            long t = f.parse(date.length() >= 10 ? date.substring(0, 10) : date).getTime();
            return (from.isEmpty() || t >= f.parse(from).getTime()) && (to.isEmpty() || t <= f.parse(to).getTime());
        } catch (Exception e) {
            return true;
        }
    }

    /** Applies the request's IF filters (branch; text contains; "from,to" date ranges) to a document. */
    private boolean matches(Doc d, Req r) {
        if (!r.branch.isEmpty() && !d.branch.equalsIgnoreCase(r.branch)) return false;
        for (Element f : r.all("IF")) {
            String v = f.getAttribute("Val");
            if (v.replace(",", "").isEmpty() || f.getAttribute("Type").equalsIgnoreCase("DBBranches")) continue;
            for (String[] def : store.fields(d.cat))
                if (def[5].equals(f.getAttribute("IFId")) && def[4].equals(f.getAttribute("IGId"))) {
                    String have = store.value(d, def[7]);
                    if (v.contains(",") ? !inRange(have, v.split(",", -1)[0].trim(), v.split(",", -1)[1].trim()) : !has(have, v)) return false;
                }
        }
        return true;
    }

    /** A CAR document (category 35) for each CAR line of a checklist page without one yet; its Id is stamped on the line. */
    private void cars(Doc d, Req r) {
        if (d.cat.equals("34") && d.page != null)
            for (Element car : Xml.all(d.page, "CAR")) {
                if (!car.getAttribute("Id").isEmpty()) continue;
                Doc c = store.create("35", r.branch, r.user, "");
                c.page = Xml.parse(Xml.serialize(car));
                Element root = c.page.getDocumentElement();
                Element photo = Xml.first(root, "Attachment");
                if (photo != null) {
                    store.addAtt(c, "Photo", ".jpg", photo.getTextContent(), r.user);
                    root.removeChild(photo);
                }
                if (Xml.text(root, "InitiatedBy").isEmpty()) Xml.set(root, "InitiatedBy", d.cun);
                if (Xml.text(root, "DateIssued").isEmpty()) Xml.set(root, "DateIssued", d.cd);
                link(c, d);
                store.startFlow(c, "*");
                car.setAttribute("Id", c.id);
            }
    }

    private static void link(Doc a, Doc b) {
        a.links.add(b.id);
        b.links.add(a.id);
    }

    private static String name(String file) {
        return file.isEmpty() ? "File" : file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
    }

    private static String ext(String file) {
        return file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg";
    }
}

package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The stand-in's data: seed records read from seed.txt, and the documents the app stores. */
final class Store {
    /** A stored document: a submitted page, a seed report or a feedback thread. */
    static final class Doc {
        String id, cat, branch, ref, cu, cun, cd, status = "", step = "0", tid = "", title = "", text = "";
        Document page;
        final List<String> links = new ArrayList<>();
        final List<String[]> atts = new ArrayList<>();   // id, name, ext, date, user, base64
        final List<String[]> audit = new ArrayList<>();  // date, user, field, old value, new value
        final List<String[]> thread = new ArrayList<>(); // date, user, msg, cuser
    }

    /** Seed lines by kind: "user" gives every user record, each split on "|". */
    final Map<String, List<String[]>> seed = new LinkedHashMap<>();
    final Map<String, Doc> docs = new LinkedHashMap<>();
    final Map<String, String> damagePhotos = new LinkedHashMap<>();
    final Map<String, String> productOwner = new LinkedHashMap<>();
    final List<String[]> mail = new ArrayList<>();
    private int next = 1000;

    Store(Path seedFile) throws Exception {
        for (String line : Files.readAllLines(seedFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.replace("\\n", "\n").split("\\|", -1);
            seed.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        for (String[] f : rows("feedback")) {
            Doc d = create("88", f[1], f[2], f[3]);
            d.page = Xml.parse("<Index>" + Xml.tx("Category", f[4]) + Xml.tx("Description", f[5]) + "</Index>");
            d.thread.add(new String[]{f[3], f[2], f[6], userName(f[2])});
            startFlow(d, "*");
        }
        for (String[] f : rows("report")) {
            Doc d = create(f[1], f[2], "", f[3]);
            d.title = f[4];
            d.text = f[5];
        }
    }

    List<String[]> rows(String kind) {
        return seed.getOrDefault(kind, new ArrayList<>());
    }

    /** The first seed record of a kind whose field i equals v (ignoring case), or null. */
    String[] row(String kind, int i, String v) {
        for (String[] f : rows(kind)) if (f[i].equalsIgnoreCase(v == null ? "" : v)) return f;
        return null;
    }

    String id() {
        return String.valueOf(next++);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    String userName(String user) {
        String[] u = row("user", 1, user);
        return u == null ? user : u[4] + " " + u[5];
    }

    /** A seed category or approved-arrangement directory name; "" when unknown. */
    String catName(String cat) {
        String[] c = row("cat", 1, cat);
        if (c == null) c = row("aad", 1, cat);
        return c == null ? "" : c[2];
    }

    Doc create(String cat, String branch, String user, String date) {
        Doc d = new Doc();
        d.id = id();
        d.cat = cat;
        d.branch = branch;
        d.cu = user;
        d.cun = userName(user);
        d.cd = date.isEmpty() ? now("MM/dd/yyyy HH:mm") : date;
        String[] c = row("cat", 1, cat);
        d.ref = (c == null ? "DOC" : c[3]) + "-" + d.id;
        docs.put(d.id, d);
        return d;
    }

    /** Starts a workflow transaction at the step the seed gives for (category, Save or Submit). */
    void startFlow(Doc d, String how) {
        for (String[] s : rows("start"))
            if (s[1].equals(d.cat) && (s[2].equals("*") || s[2].equalsIgnoreCase(how))) {
                d.tid = id();
                d.step = s[3];
                d.status = s[4];
                return;
            }
    }

    Doc byTid(String tid) {
        for (Doc d : docs.values()) if (!tid.isEmpty() && d.tid.equals(tid)) return d;
        return null;
    }

    /** The seed actions open at the document's current step. */
    List<String[]> actions(Doc d) {
        List<String[]> out = new ArrayList<>();
        for (String[] a : rows("act")) if (a[1].equals(d.cat) && a[2].equals(d.step)) out.add(a);
        return out;
    }

    /** Index field definitions of a category (approved-arrangement directories share "aad"). */
    List<String[]> fields(String cat) {
        List<String[]> out = new ArrayList<>();
        String key = row("aad", 1, cat) != null ? "aad" : cat;
        for (String[] f : rows("field")) if (f[1].equals(key)) out.add(f);
        return out;
    }

    /** The value of an index field for a document, from its source in the seed. */
    String value(Doc d, String source) {
        switch (source) {
            case "@branch": return d.branch;
            case "@ref": return d.ref;
            case "@cd": return d.cd;
            case "@cu": return d.cu;
            case "@cun": return d.cun;
            case "@status": return d.status;
            case "@title": return d.title;
            default: return d.page == null ? "" : Xml.text(d.page, source);
        }
    }

    /** Open documents of a category at one of its queue steps, for a branch. */
    List<Doc> queue(String cat, String branch) {
        List<Doc> out = new ArrayList<>();
        for (Doc d : docs.values())
            if (d.cat.equals(cat) && !d.step.equals("0") && (branch.isEmpty() || d.branch.equalsIgnoreCase(branch))) out.add(d);
        return out;
    }

    /**
     * Takes a submitted page into the store: lifts damage photos and Documents out as attachments,
     * gives new products and damages their ids, keeping the ids that the old page already had.
     */
    void takePage(Doc d, Document page, String user) {
        if (page == null) return;
        for (Element dm : Xml.all(page, "DamageDetails")) {
            if (Xml.text(dm, "DamageId").isEmpty()) Xml.set(dm, "DamageId", id());
            Element a = Xml.first(dm, "Attachment");
            if (a != null) {
                if (!a.getTextContent().trim().isEmpty()) damagePhotos.put(Xml.text(dm, "DamageId"), a.getTextContent().trim());
                a.getParentNode().removeChild(a);
            }
        }
        for (Element p : Xml.all(page, "ProductDetails")) {
            // a load-out carries its load-in's products: they get ids of their own
            String pid = Xml.text(p, "ProductId");
            if (pid.isEmpty() || !productOwner.getOrDefault(pid, d.id).equals(d.id)) Xml.set(p, "ProductId", pid = id());
            productOwner.put(pid, d.id);
        }
        for (Element docs : Xml.all(page, "Documents")) {
            for (Element x : Xml.all(docs, "Document")) addAtt(d, x.getAttribute("Type"), ".jpg", x.getTextContent().trim(), user);
            docs.getParentNode().removeChild(docs);
        }
        Element root = page.getDocumentElement();
        if (root.getTagName().equals("Index")) {
            Xml.set(root, "txtReferenceNumber", d.ref);
            if (Xml.text(root, "txtCreatedUser").isEmpty()) Xml.set(root, "txtCreatedUser", d.cun);
            if (Xml.text(root, "txtCreatedDate").isEmpty()) Xml.set(root, "txtCreatedDate", d.cd);
        }
        d.page = page;
    }

    void addAtt(Doc d, String name, String ext, String b64, String user) {
        if (b64 == null || b64.trim().isEmpty()) return;
        d.atts.add(new String[]{id(), name, ext, now("MM/dd/yyyy HH:mm"), user, b64.trim()});
    }

    /** Finds an attachment by id: {doc, attachment}, or null. */
    Object[] att(String id) {
        for (Doc d : docs.values()) for (String[] a : d.atts) if (a[0].equals(id)) return new Object[]{d, a};
        return null;
    }

    /** Renders a document (its index fields and page values, or its seed text) into a PDF. */
    byte[] render(Doc d) {
        List<String> t = new ArrayList<>();
        t.add("Reference: " + d.ref + "    Branch: " + d.branch + "    Created: " + d.cd + " " + d.cun);
        if (!d.status.isEmpty()) t.add("Status: " + d.status);
        for (String[] f : fields(d.cat)) t.add(f[2] + ": " + value(d, f[7]));
        t.add("");
        if (d.page != null) Xml.lines(d.page.getDocumentElement(), "", t);
        for (String s : d.text.split("\n")) t.add(s);
        for (String[] m : d.thread) t.add(m[0] + " " + m[3] + ": " + m[2]);
        for (String[] a : d.audit) t.add(a[0] + " " + a[1] + " changed " + a[2] + ": " + a[3] + " -> " + a[4]);
        String title = d.title.isEmpty() ? catName(d.cat) + " " + d.ref : d.title;
        return Xml.pdf(title, t);
    }
}

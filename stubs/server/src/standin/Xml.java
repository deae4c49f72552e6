/*
 * Parses request strings into DOM documents, reads and sets elements by tag name, and builds reply
 * strings with escaped text inside a SXPRes envelope whose Res is true or false. It also converts
 * Base64 and flattens a page into indented "Tag: value" lines. pdf() draws such lines on A4 pages
 * of up to 60 rows, cutting rows at 95 characters and indenting the rest. Parse, serialize, decode
 * and PDF failures are caught and give null, "" or empty bytes instead of an exception.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** XML reading and writing, reply building and PDF drawing for the stand-in server. */
final class Xml {
    /** Keeps PDFBox quiet about the system fonts it falls back to for the standard fonts. */
    private static final java.util.logging.Logger PDFBOX_LOG = java.util.logging.Logger.getLogger("org.apache.pdfbox");

    static {
        PDFBOX_LOG.setLevel(java.util.logging.Level.SEVERE);
    }

    private Xml() {
    }

    /** Parses a request argument; null when it is empty or not XML. */
    static Document parse(String s) {
        if (s == null || s.trim().isEmpty() || !s.trim().startsWith("<")) return null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(s.trim().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    static Element first(Node n, String tag) {
        if (n == null) return null;
        NodeList l = n instanceof Document ? ((Document) n).getElementsByTagName(tag) : ((Element) n).getElementsByTagName(tag);
        return l.getLength() > 0 ? (Element) l.item(0) : null;
    }

    static List<Element> all(Node n, String tag) {
        List<Element> out = new ArrayList<>();
        if (n == null) return out;
        NodeList l = n instanceof Document ? ((Document) n).getElementsByTagName(tag) : ((Element) n).getElementsByTagName(tag);
        for (int i = 0; i < l.getLength(); i++) out.add((Element) l.item(i));
        return out;
    }

    /** Attribute of the first element named tag, "" when missing. */
    static String attr(Node n, String tag, String name) {
        Element e = first(n, tag);
        return e == null ? "" : e.getAttribute(name);
    }

    /** Text of the first element named tag, "" when missing. */
    static String text(Node n, String tag) {
        Element e = first(n, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    /** Sets the text of the first element named tag under root, adding it when missing. */
    static void set(Element root, String tag, String value) {
        Element e = first(root, tag);
        if (e == null) {
            e = root.getOwnerDocument().createElement(tag);
            root.appendChild(e);
        }
        e.setTextContent(value);
    }

    static String serialize(Node n) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(n), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String esc(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** An empty element with attributes given as name, value pairs: el("Dir", "Id", "37"). */
    static String el(String tag, String... kv) {
        return open(tag, kv).replaceFirst(">$", "/>");
    }

    static String open(String tag, String... kv) {
        StringBuilder b = new StringBuilder("<").append(tag);
        for (int i = 0; i + 1 < kv.length; i += 2) b.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
        return b.append('>').toString();
    }

    /** An element holding text. */
    static String tx(String tag, String text) {
        return "<" + tag + ">" + esc(text) + "</" + tag + ">";
    }

    static String ok(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SXPRes><Res>true</Res>" + body + "</SXPRes>";
    }

    static String err(String msg) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SXPRes><Res>false</Res><Err><EI>" + esc(msg) + "</EI></Err></SXPRes>";
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    /** Decodes Base64, ignoring whitespace; null when it is not Base64. */
    static byte[] unb64(String s) {
        try {
            return Base64.getMimeDecoder().decode(s == null ? "" : s);
        } catch (Exception e) {
            return null;
        }
    }

    /** Lists the leaf elements of a page as "Tag: value" lines, nested lists indented. */
    static void lines(Element e, String indent, List<String> out) {
        boolean leaf = true;
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) leaf = false;
        if (leaf) {
            // attachment data is named, not printed; a leaf's attributes (a reading's room, CT) follow its value
            String v = e.getTagName().equals("Attachment") && !e.getTextContent().trim().isEmpty() ? "(photo)" : e.getTextContent().trim();
            for (int i = 0; i < e.getAttributes().getLength(); i++)
                v += "  " + e.getAttributes().item(i).getNodeName() + " " + e.getAttributes().item(i).getNodeValue();
            out.add(indent + e.getTagName() + ": " + v);
            return;
        }
        out.add(indent + e.getTagName());
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element) lines((Element) c, indent + "    ", out);
    }

    /** Draws a title and lines of text on A4 pages with PDFBox; returns the PDF bytes. */
    static byte[] pdf(String title, List<String> text) {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            List<String> rows = new ArrayList<>();
            for (String t : text) {
                String s = t.replaceAll("[^\\x20-\\x7E]", "?");
                while (s.length() > 95) {
                    rows.add(s.substring(0, 95));
                    s = "    " + s.substring(95);
                }
                rows.add(s);
            }
            int i = 0;
            do {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA_BOLD, 14);
                    cs.newLineAtOffset(40, 800);
                    cs.showText(title.replaceAll("[^\\x20-\\x7E]", "?"));
                    cs.setFont(PDType1Font.HELVETICA, 10);
                    cs.newLineAtOffset(0, -24);
                    for (int n = 0; n < 60 && i < rows.size(); n++, i++) {
                        cs.showText(rows.get(i));
                        cs.newLineAtOffset(0, -12);
                    }
                    cs.endText();
                }
            } while (i < rows.size());
            doc.save(out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}

package app.image.menu;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a menu resource into a list of {@link MoreInfoItem}s, in the order of the file. Items in a
 * group are read as if outside it; an item's nested menu becomes its sub-items.
 */
public class MoreInfoBuilder {

    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    public static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public final Context context;

    public MoreInfoBuilder(Context context) {
        this.context = context;
    }

    public ArrayList<MoreInfoItem> inflate(int menuRes) {
        XmlResourceParser parser = context.getResources().getXml(menuRes);
        try {
            ArrayList<MoreInfoItem> items = new ArrayList<>();
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "menu".equals(parser.getName())) {
                    readMenu(parser, items);
                    break;
                }
            }
            return items;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read menu resource " + menuRes, e);
        } finally {
            parser.close();
        }
    }

    /** Reads the items up to the end of the menu whose start tag the parser is on. */
    public void readMenu(XmlResourceParser parser, ArrayList<MoreInfoItem> into)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        MoreInfoItem current = null;
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("item".equals(tag)) {
                current = readItem(Xml.asAttributeSet(parser));
                into.add(current);
            } else if ("menu".equals(tag) && current != null) {
                current.subItems = new ArrayList<>();
                readMenu(parser, current.subItems);
            }
        }
    }

    public MoreInfoItem readItem(AttributeSet attrs) {
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", 0);
        MoreInfoItem item = new MoreInfoItem(context, id, text(attrs, "title"));
        item.iconRes = attrs.getAttributeResourceValue(ANDROID_NS, "icon", 0);
        item.visible = attrs.getAttributeBooleanValue(ANDROID_NS, "visible", true);
        item.enabled = attrs.getAttributeBooleanValue(ANDROID_NS, "enabled", true);
        item.showAsAction = showAsAction(attrs);
        return item;
    }

    /** A text attribute, given as a string resource or as literal text; null when absent. */
    public CharSequence text(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        if (res != 0) {
            return context.getText(res);
        }
        return attrs.getAttributeValue(ANDROID_NS, name);
    }

    /** showAsAction from the android or the app namespace, compiled to flags or written as names. */
    public int showAsAction(AttributeSet attrs) {
        for (String ns : new String[]{ANDROID_NS, APP_NS}) {
            String value = attrs.getAttributeValue(ns, "showAsAction");
            if (value == null) {
                continue;
            }
            int flags = 0;
            for (String part : value.split("\\|")) {
                part = part.trim();
                switch (part) {
                    case "never": break;
                    case "ifRoom": flags |= MoreInfoItem.SHOW_AS_ACTION_IF_ROOM; break;
                    case "always": flags |= MoreInfoItem.SHOW_AS_ACTION_ALWAYS; break;
                    case "withText": flags |= MoreInfoItem.SHOW_AS_ACTION_WITH_TEXT; break;
                    case "collapseActionView": flags |= MoreInfoItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW; break;
                    default:
                        // Compiled flags read back as a number.
                        try {
                            flags |= Integer.decode(part);
                        } catch (NumberFormatException ignored) {
                        }
                }
            }
            return flags;
        }
        return MoreInfoItem.SHOW_AS_ACTION_NEVER;
    }
}

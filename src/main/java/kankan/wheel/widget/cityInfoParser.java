/*
 * Reads area.xml with a pull parser, one event at a time: each province start tag makes a City
 * from its name attribute and adds it to the result, and each city start tag adds its name to the
 * province still open. The list comes back in document order.
 */
package kankan.wheel.widget;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads area.xml: {@code <root><province name="..."><city name="..."/>...</province>...</root>}.
 */
public class cityInfoParser {

	public List<City> parse(InputStream is) throws XmlPullParserException, IOException {
		List<City> provinces = new ArrayList<City>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		City province = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("province".equals(parser.getName())) {
					province = new City(parser.getAttributeValue(null, "name"));
					provinces.add(province);
				} else if ("city".equals(parser.getName()) && province != null) {
					province.getCitys().add(parser.getAttributeValue(null, "name"));
				}
			} else if (event == XmlPullParser.END_TAG && "province".equals(parser.getName())) {
				// Clearing on the end tag keeps a later stray city from joining the province that
				// just closed.
				province = null;
			}
			event = parser.next();
		}
		return provinces;
	}
}

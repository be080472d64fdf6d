package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of area.xml: its name and the names of its cities.
 */
public class City {
	private String cityName;
	private List<String> citys = new ArrayList<String>();

	public City(String cityName) {
		this.cityName = cityName;
	}

	/** The province's name. */
	public String getCityName() {
		return cityName;
	}

	/** The province's city names, in area.xml order. */
	public List<String> getCitys() {
		return citys;
	}
}

package kankan.wheel.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velnetix.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Popup with two wheels, the provinces of assets/area.xml and the chosen province's cities, and a
 * 确定 button that closes it. A new province first goes to provinceListener, then the city wheel
 * is refilled with that province's cities, city 0 current, which goes to cityListener.
 */
public class SelectPicPopupWindowcity extends PopupWindow {
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private List<City> provinces = new ArrayList<City>();

	public SelectPicPopupWindowcity(Activity context, OnWheelChangedListener provinceListener,
			OnWheelChangedListener cityListener, int province, int city) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_city, null);
		provinceWheel = (WheelView) view.findViewById(R.id.wheel_province);
		cityWheel = (WheelView) view.findViewById(R.id.wheel_city);

		InputStream is = null;
		try {
			is = context.getAssets().open("area.xml");
			provinces = new cityInfoParser().parse(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		List<String> names = new ArrayList<String>();
		for (City c : provinces) {
			names.add(c.getCityName());
		}
		provinceWheel.setItems(names);
		provinceWheel.setCurrentItem(province);
		cityWheel.setItems(citiesOf(provinceWheel.getCurrentItem()));
		cityWheel.setCurrentItem(city);

		// Listeners are told in the order they were added: the caller's province listener first,
		// then the refill, which tells the city wheel's listener about city 0.
		provinceWheel.addChangingListener(provinceListener);
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityWheel.setItems(citiesOf(newValue));
			}
		});
		cityWheel.addChangingListener(cityListener);

		view.findViewById(R.id.popup_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	private List<String> citiesOf(int province) {
		if (province < provinces.size()) {
			return provinces.get(province).getCitys();
		}
		return new ArrayList<String>();
	}
}

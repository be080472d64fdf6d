package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for xUtils' ViewUtils (xUtils is served by no registry): sets each @ViewInject field
 * of the activity's class and its superclasses from findViewById, and makes each @OnClick method
 * the click listener of its views.
 */
public class ViewUtils {

	public static void inject(final Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			try {
				for (Field field : c.getDeclaredFields()) {
					ViewInject inject = field.getAnnotation(ViewInject.class);
					if (inject != null) {
						field.setAccessible(true);
						field.set(activity, activity.findViewById(inject.value()));
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = activity.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									method.invoke(activity, v);
								} catch (IllegalAccessException e) {
									throw new IllegalStateException(e);
								} catch (InvocationTargetException e) {
									throw new IllegalStateException(e.getCause());
								}
							}
						});
					}
				}
			}
		}
	}
}

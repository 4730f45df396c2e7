// Stand-in for the Bmob cloud SDK (cn.bmob.v3): a small in-memory object store, one per application,
// that keeps copies of the saved objects' fields and answers each call on the main looper.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BmobObject {
	private static final Map<Context, Map<String, BmobObject>> stores = new WeakHashMap<Context, Map<String, BmobObject>>();
	private static int nextId = 0;
	private String objectId;

	static synchronized Map<String, BmobObject> store(Context context) {
		Context app = context.getApplicationContext();
		if (!stores.containsKey(app)) {
			stores.put(app, new LinkedHashMap<String, BmobObject>());
		}
		return stores.get(app);
	}

	static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	Object get(String name) {
		for (Field f : fields(getClass())) {
			if (f.getName().equals(name)) {
				try {
					return f.get(this);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}

	// a copy of every field, lists copied too, as a record leaves or enters the cloud
	BmobObject copy() {
		try {
			BmobObject copy = getClass().getDeclaredConstructor().newInstance();
			for (Field f : fields(getClass())) {
				Object value = f.get(this);
				f.set(copy, value instanceof List ? new ArrayList<Object>((List<?>) value) : value);
			}
			return copy;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void save(Context context, final SaveListener listener) {
		Map<String, BmobObject> store = store(context);
		synchronized (BmobObject.class) {
			// Ids here are counters from 1, held in memory for the process only, unlike Bmob,
			// whose server assigns object ids and keeps records in its cloud.
			objectId = String.valueOf(++nextId);
			store.put(objectId, copy());
		}
		// Every save here succeeds without any network call, unlike Bmob, where a save can fail
		// and call onFailure.
		answer(new Runnable() {
			public void run() {
				listener.onSuccess();
			}
		});
	}

	public void update(Context context, final UpdateListener listener) {
		Map<String, BmobObject> store = store(context);
		final boolean found;
		synchronized (BmobObject.class) {
			found = objectId != null && store.containsKey(objectId);
			if (found) {
				store.put(objectId, copy());
			}
		}
		answer(new Runnable() {
			public void run() {
				if (found) {
					listener.onSuccess();
				} else {
					listener.onFailure(101, "object not found");
				}
			}
		});
	}

	public void delete(Context context, final DeleteListener listener) {
		Map<String, BmobObject> store = store(context);
		final boolean found;
		synchronized (BmobObject.class) {
			found = objectId != null && store.remove(objectId) != null;
		}
		answer(new Runnable() {
			public void run() {
				if (found) {
					listener.onSuccess();
				} else {
					listener.onFailure(101, "object not found");
				}
			}
		});
	}
}

// Stand-in for the Bmob cloud SDK (cn.bmob.v3): finds the records, of the type the listener asks for,
// whose fields equal every addWhereEqualTo value, and answers on the main looper.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
	private final Map<String, Object> where = new HashMap<String, Object>();

	public void addWhereEqualTo(String key, Object value) {
		where.put(key, value);
	}

	/**
	 * This stub searches an in-memory map instead of the Bmob cloud the real SDK queries, and
	 * never calls onError.
	 */
	@SuppressWarnings("unchecked")
	public void findObjects(Context context, final FindListener<T> listener) {
		Class<?> type = recordType(listener.getClass());
		final List<T> found = new ArrayList<T>();
		Map<String, BmobObject> store = BmobObject.store(context);
		synchronized (BmobObject.class) {
			for (BmobObject record : store.values()) {
				if (record.getClass() == type && matches(record)) {
					found.add((T) record.copy());
				}
			}
		}
		BmobObject.answer(new Runnable() {
			public void run() {
				listener.onSuccess(found);
			}
		});
	}

	private boolean matches(BmobObject record) {
		for (Map.Entry<String, Object> e : where.entrySet()) {
			Object value = record.get(e.getKey());
			if (value == null || !value.equals(e.getValue())) {
				return false;
			}
		}
		return true;
	}

	// the record type is the type argument of the FindListener that the caller implements
	private static Class<?> recordType(Class<?> listenerClass) {
		for (Type t : listenerClass.getGenericInterfaces()) {
			if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == FindListener.class) {
				return (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
			}
		}
		throw new IllegalArgumentException("no record type for " + listenerClass);
	}
}

// Stand-in for RxJava 2's io.reactivex.subjects.PublishSubject under the name the code uses: e() = create().
package sj;

import io.reactivex.subjects.PublishSubject;

public final class c_2<T> extends DelegatingSubject<T> {
    private c_2(PublishSubject<T> delegate) {
        super(delegate);
    }

    public static <T> c_2<T> e() {
        return new c_2<>(PublishSubject.<T>create());
    }
}

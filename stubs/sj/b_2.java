// Stand-in for RxJava 2's io.reactivex.subjects.BehaviorSubject under the name the code uses: e() = create().
package sj;

import io.reactivex.subjects.BehaviorSubject;

public final class b_2<T> extends DelegatingSubject<T> {
    private b_2(BehaviorSubject<T> delegate) {
        super(delegate);
    }

    /**
     * The wrapper exposes only Subject's methods, so unlike RxJava's BehaviorSubject it offers no
     * getValue or hasValue and is not an instance of BehaviorSubject.
     */
    public static <T> b_2<T> e() {
        return new b_2<>(BehaviorSubject.<T>create());
    }
}

/*
 * Delegates every lookup to RxJava2CallAdapterFactory.create(), so service methods declared as
 * Observable run their call synchronously on subscription, with no scheduler of their own.
 */
package app.http.rxadapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava2 call adapter; envelopes with any code reach onNext unchanged, callers branch on getCode().
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {
  private final RxJava2CallAdapterFactory delegate = RxJava2CallAdapterFactory.create();

  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    return delegate.get(returnType, annotations, retrofit);
  }
}

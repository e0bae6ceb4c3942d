package app.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Observer 是个接口，有四个方法
 * onSubscribe 订阅
 * onNext 开始执行
 * onError 执行失败
 * onComplete 所有事件结束调用
 * 这里把 onNext 的结果交给抽象方法 onResult
 * @param <T>
 */
public abstract class BaseObserver<T> implements Observer<T> {
  @Override
  public void onSubscribe(Disposable d) {

  }

  @Override
  public void onError(Throwable e) {
    // The error body is read but never used, and any failure while reading it is ignored.
    try {
      if (e instanceof HttpException) {
        // 说明是服务端抛的错误
        // 尝试把错误的code取出来
        HttpException httpException = (HttpException) e;
        int code = httpException.code();
        // 尝试解析数据
        ResponseBody errorBody = httpException.response().errorBody(); // 错误的响应数据
        String errorResponse = errorBody.string();
      }
    } catch (Exception error) {
      // 解析失败时忽略
    }
    // 传递出去
    onMessage(e.getMessage());
    // 执行完毕
    onFinally();
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onNext(T t) {
    // onFinally runs after every item and after an error. onComplete does nothing.
    onResult(t);
    // 执行完毕
    onFinally();
  }

  // 提供给子类回调的方法，
  public void onResult(T t) {
    onSuccess(t);
  }

  public void onSuccess(T t) {
    // 子类可覆盖
  }

  public void onMessage(String message) {
    // 子类可覆盖
  }

  public void onFinally() {
    // 子类可覆盖
  }
}

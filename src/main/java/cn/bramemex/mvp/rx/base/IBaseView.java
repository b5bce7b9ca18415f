/*
 * Contract every screen offers its presenter: show and close a loading indicator, and show a text.
 */
package cn.bramemex.mvp.rx.base;

/**
 * What a presenter may ask of any screen. BaseActivity and BaseFragment already carry these three
 * methods, so a screen only has to declare the view interface it implements.
 */
public interface IBaseView {

    void showLoading();

    void closeLoading();

    void showToast(String text);
}

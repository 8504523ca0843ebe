package ui.password;

// Callback receiving an entered password
public interface PasswordListener {
  void onPasswordEntered(String pwd);
}

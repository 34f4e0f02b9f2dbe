<?php
// Stand-in for the web API: registers a user under a username (the email) not taken yet.
require __DIR__ . '/data.php';

$users = load_users();
$username = $_POST['username'] ?? '';
if (isset($users[$username])) {
    echo json_encode(['status' => '0', 'message' => 'This email is already registered!']);
} else {
    $users[$username] = ['password' => password_hash($_POST['password'] ?? '', PASSWORD_DEFAULT),
        'name' => $_POST['name'] ?? '', 'lastname' => $_POST['lastname'] ?? '', 'avatar' => '0'];
    save_users($users);
    echo json_encode(['status' => '1', 'message' => 'Signup completed!']);
}

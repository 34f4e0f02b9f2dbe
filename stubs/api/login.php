<?php
// Stand-in for the web API: checks a registered user's password and answers the user's data.
require __DIR__ . '/data.php';

$user = load_users()[$_POST['username'] ?? ''] ?? null;
if ($user !== null && password_verify($_POST['password'] ?? '', $user['password'])) {
    echo json_encode(['status' => '1', 'name' => $user['name'], 'lastname' => $user['lastname'],
        'avatar' => $user['avatar']]);
} else {
    echo json_encode(['status' => '0', 'message' => 'Wrong email or password!']);
}
